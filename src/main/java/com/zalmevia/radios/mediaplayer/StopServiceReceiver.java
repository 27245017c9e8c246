/*
 * Handles a stop request. It broadcasts "actionStopRecord" first and then asks MediaPlayerService
 * to stop, so the broadcast is sent before the stop call is made.
 */
package com.zalmevia.radios.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 111;
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent stopIntent = new Intent(context,MediaPlayerService.class);
        context.sendBroadcast(new Intent("actionStopRecord"));

        context.stopService(stopIntent);
    }
}
