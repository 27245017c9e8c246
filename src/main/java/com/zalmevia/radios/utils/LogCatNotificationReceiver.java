/*
 * Sends LogCat entries as broadcasts and hands each received entry to a subclass through an
 * abstract callback. register and unregister bracket the period in which an instance receives
 * them.
 */
package com.zalmevia.radios.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Broadcast Receiver for sending out notifications for new LogCat entries. The broadcast stays
 * inside the app's own package, and the receiver takes none from other apps.
 */
abstract class LogCatNotificationReceiver extends BroadcastReceiver {
    private static final String INTENT_FILTER = "rs.intellex.debug.LogCatNotificationReceiver::INTENT_FILTER";
    private static final String KEY_ENTRY = "rs.intellex.debug.LogCatNotificationReceiver::KEY_ENTRY";

    public static void trigger(Context context, LogCatEntry entry) {
        Intent intent = new Intent(INTENT_FILTER);
        // LogCatEntry is Serializable, so the whole entry travels as one extra and is read back
        // under the same key in onReceive.
        intent.putExtra(KEY_ENTRY, entry);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void register(Context context) {
        ContextCompat.registerReceiver(context, this, new IntentFilter(INTENT_FILTER), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        // Unregistering an instance that is not registered throws; this is caught and logged as a
        // warning, so unregister may be called more than once.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Log.w("LogCatWarning", "Attempted to unregister LogCatNotification, but it wasn't registered");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceive(context, (LogCatEntry) intent.getSerializableExtra(KEY_ENTRY));
    }

    protected abstract void onReceive(Context context, LogCatEntry entry);
}
