/*
 * Turns a "play" broadcast into a launch of SplashActivity. onReceive reads the station id, color
 * and logo from the intent, and for a "play" action (in any case) passes them on to
 * startHomeActivity. That method puts them into a new intent with trigger 3 and isScreenOn set.
 */
package com.zalmevia.radios.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevia.radios.splash.SplashActivity;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Overwritten on each broadcast, so it holds only the id from the latest intent.
     */
    private int radioStationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Falls back to station 1 when the intent has no "channelID" extra.
            radioStationId = intent.getIntExtra("channelID", 1);
            String color = intent.getStringExtra("color");
            String logo = intent.getStringExtra("logo");
            // A null or empty action, or any action other than "play", is ignored.
            if (!TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase("play")) {
                    Log.d("TRIGGERVALUEFROMREC", "" + radioStationId);
                    startHomeActivity(context, true, radioStationId, color, logo);
                }
            }
        }
    }

    private void startHomeActivity(Context context, boolean isScreenOn, int channelId, String color, String logo) {
        Intent i = new Intent(context, SplashActivity.class);
        // The receiver's context is not an Activity, so the new-task flag is needed to start an
        // activity from it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("trigger", 3);
        i.putExtra("isScreenOn", isScreenOn);
        i.putExtra("channelID", channelId);
        i.putExtra("color", color);
        i.putExtra("logo", logo);
        context.startActivity(i);
    }
}
