/*
 * Relays every broadcast it receives as an "actionPause" broadcast, for receivers registered for
 * that action.
 */
package com.zalmevia.radios.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PauseServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        context.sendBroadcast(new Intent("actionPause"));
    }
}
