package com.zalmevia.radios.firebase.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.ArrayMap;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevia.radios.utils.LogCat;

import java.util.Map;

/**
 * Service to handle FCM push notifications.
 *
 * @param <T> type of FCM message data POJO class
 */
public abstract class FCMPushService<T extends MessageData> extends FirebaseMessagingService {
    private static final String LOG_TAG = "[FCM]";

    public PendingIntent mPendingIntent;

    @Override
    public void onNewToken(String token) {
        // Persisting here keeps the stored token current whenever Firebase issues a new one.
        super.onNewToken(token);
        LogCat.debug(LOG_TAG, "New token");
        Token.write(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any failure, including malformed versioned JSON, is logged and swallowed so one bad
        // message never crashes the service; handle is then skipped.
        try {
            String title = "";
            String body = "";
            String clickAction = null; // optional

            // Data-only messages carry no notification block, so title and body stay empty strings
            // and clickAction stays null.
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                body = remoteMessage.getNotification().getBody();
                clickAction = remoteMessage.getNotification().getClickAction();
            }

            // Starts as an empty map so the map passed to handle is never null.
            Map data = new ArrayMap<>();

            if (remoteMessage.getData() != null) {
                data = remoteMessage.getData();
            }

            // A "notification" key among the data fields is dropped so it never reaches handle.
            data.remove("notification");

            // For example, defineVersion() returning 2 gives the key "[2]".
            String currentVersion = "[" + defineVersion() + "]";

            // versioned payloads carry the actual data as a JSON string under "[version]"
            if (data.containsKey(currentVersion)) {
                // noinspection unchecked
                data = getGSON().fromJson(data.get(currentVersion).toString(), Map.class);
            }

            Map<String, Object> JSON = new ArrayMap<>();
            JSON.put("title", title);
            JSON.put("body", body);
            JSON.put("data", data);
            LogCat.info(LOG_TAG, "Message received", getGSON().toJson(JSON));

            // handle gets either the raw data fields or the decoded versioned map; in the decoded
            // map Gson turns JSON numbers into Double, so 5 arrives as 5.0.
            handle(title, body, clickAction, data);
        } catch (Exception e) {
            LogCat.error(LOG_TAG, e);
        }
    }

    /**
     * Exposes parser to handle.
     *
     * @param dataClass payload class
     * @param dataMap   data fields map
     * @return POJO
     */
    public T parse(Class<T> dataClass, Map dataMap) {
        // Round-trips the map through JSON to bind it to the POJO type, so map keys must match the
        // fields Gson maps to.
        return getGSON().fromJson(getGSON().toJson(dataMap), dataClass);
    }

    /**
     * Exposes JSON parser to handle.
     *
     * @return JSON parser
     */
    protected Gson getGSON() {
        // A fresh instance is built on each call; serializeNulls keeps null-valued fields in the
        // output instead of dropping them.
        return new GsonBuilder().serializeNulls().create();
    }

    /**
     * Method to handle push notification.
     *
     * @param title       title (optional)
     * @param body        body (optional)
     * @param clickAction what displays on notification click
     * @param data        data fields map
     */
    protected abstract void handle(String title, String body, String clickAction, Map data);

    /**
     * Parent class has no default payload version.
     *
     * @return version integer
     */
    protected abstract int defineVersion();

    /**
     * Helper method to build a simple notification message.
     *
     * @param context context
     * @param channel notification channel
     * @param icon    default icon
     * @param title   notification headers
     * @param content notification body
     * @return base builder
     */
    protected static NotificationCompat.Builder notification(
            Context context, String channel, @DrawableRes int icon, String title, String content
    ) {
        // No click intent here, so tapping only dismisses the notification through auto-cancel.
        return notification(context, channel, icon, title, content, null);
    }

    /**
     * Helper method to build a notification message with an intent for a click action.
     *
     * @param context context
     * @param channel notification channel
     * @param icon    default icon
     * @param title   notification headers
     * @param content notification body
     * @param intent  intent for click action
     * @return base builder
     */
    protected static NotificationCompat.Builder notification(
            Context context, String channel, @DrawableRes int icon, String title, String content, Intent intent
    ) {
        Uri defaultSoundUri        = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setShowWhen(false)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSound(defaultSoundUri);

        // Request code 0 with FLAG_ONE_SHOT means the click intent can be sent only once.
        if (intent != null)
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));

        return builder;
    }
}
