/*
 * Builds and posts one high-priority alarm notification. It makes sure the channel exists,
 * prepares a tap intent that opens SplashActivity, and titles the notification with the user's
 * alarm text.
 */
package com.zalmevia.radios.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalmevia.radios.R;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;

/**
 * Stands in for the alarm when its stream cannot start, for example without internet: a loud
 * notification with the alarm text, saying that an error occurred. Tapping it opens the app.
 */
public class OnNoInternetConnectionNotification {

    private static final String CHANNEL_ID = "radio_s_alarm";
    private static final int NOTIFICATION_ID = 2;
    /**
     * Not AlarmHandler's request code: the two intents differ only in extras, so with one code
     * they would be the same PendingIntent.
     */
    private static final int REQUEST_CODE = 3;

    public static void setNotificationIfNoInternetConnection(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0, and creating one again with the same id is allowed, so
        // this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm), NotificationManager.IMPORTANCE_HIGH));
        }

        // Unlike AlarmHandler's intent, this one carries no trigger or isScreenOn extra.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Falls back to the default wake-up text when the user has stored none.
        String title = SharedStorage.getString(context, "alarm_text",
                context.getString(R.string.vreme_je_za_ustajanje));
        // DEFAULT_ALL adds the default sound, vibration and lights; high priority lets systems
        // without channels show it as a heads-up; auto-cancel removes it once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.doslo_je_do_greske))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 2 makes a second failure replace the earlier notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
