/*
 * Broadcast receiver that, on finding no active connected or connecting network, broadcasts
 * "no_internet" and then stops MediaPlayerService.
 */
package com.zalmevia.radios.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalmevia.radios.mediaplayer.MediaPlayerService;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // Only loss of connectivity is handled; a restored connection triggers nothing here.
        if(!isConnected){
            Log.d("NOINTERNET", "receive");
            Intent i = new Intent(context, MediaPlayerService.class);
            // Listeners get "no_internet" first; stopService then ends the player service, and
            // does nothing if it is not running.
            context.sendBroadcast(new Intent("no_internet"));
            context.stopService(i);
        }
    }
}
