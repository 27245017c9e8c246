/*
 * Turns incoming push messages into a single system notification that opens a screen chosen by the
 * message's action, then removes it after a delay. The base service calls handle with the parsed
 * title, body, action and data map. handle extracts a numeric id and passes everything to
 * sendNotification, which picks the start intent, builds the notification, creates its channel on
 * Android 8.0+ and posts it. Every notification uses the same id, so a new push replaces the one
 * still shown, and each post schedules its own timer that cancels that id.
 */
package com.zalmevia.radios.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalmevia.radios.R;
import com.zalmevia.radios.config.Values;
import com.zalmevia.radios.firebase.core.FCMPushService;
import com.zalmevia.radios.firebase.core.PushAction;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.splash.SplashActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppFCMPushService extends FCMPushService<PushDataModel> {

    /**
     * notify and cancel both use this fixed id, so any pending removal timer cancels whatever
     * notification is currently shown under it.
     */
    private static final int NOTIFICATION_ID = 1000;

    @Override
    protected void handle(String title,
                          String body,
                          String action,
                          Map data) {
        // Stays -1 when the payload has no id. A versioned payload's id arrives as a Double (5.0);
        // an id that is not a number makes parseDouble throw NumberFormatException.
        int id = -1;
        Object idObject = data.get("id");
        if (idObject != null) {
            // The cast truncates toward zero, so an id of 5.9 becomes 5.
            id = (int) Double.parseDouble(idObject.toString());
        }
        sendNotification(title, body, action, id);
    }

    private void sendNotification(String title, String body, String action, int id) {
        Intent intent = null;
        if (action != null) {
            // Matching is case-sensitive. "News" and "Award" open their detail screens with the
            // id, and any other value, including "news", opens the home screen.
            switch (action) {
                case "News":
                    intent = NewsActivity.getStartIntent(getApplicationContext(), id);
                    break;
                case "Award":
                    intent = AwardsActivity.getStartIntent(getApplicationContext(), id);
                    break;
                default:
                    intent = HomeActivity.getStartIntent(getApplicationContext());
                    break;
            }
        }
        else {
            intent = HomeActivity.getStartIntent(getApplicationContext());
        }
        String channelId = getString(R.string.default_notification_channel_id);
        // building
        NotificationCompat.Builder notificationBuilder =
                notification(this, channelId, R.drawable.ic_notification, title, body, intent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists is allowed
        // and does not add a duplicate, so this call can run on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFICATION_ID /* ID of notification */, notificationBuilder.build());
        removeNotification();
    }

    // Cancels the shown notification after two minutes
    private void removeNotification() {
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call starts a new Timer thread. The task cancels its timer on the first run, so the
        // 1000 ms repeat period never produces a second run.
        final Timer timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                notificationManager.cancel(NOTIFICATION_ID);
                timer.cancel();
            }
        }, Values.expireNotificationTime,1000);
    }

    private PendingIntent setUpPendingIntent (String subject, String text) {
        PendingIntent pendingIntent = PushAction.createPendingIntent(
                this,
                SplashActivity.class,
                subject,
                text);
        mPendingIntent = pendingIntent;
        return pendingIntent;
    }

    @Override
    protected int defineVersion() {
        return 1;
    }
}
