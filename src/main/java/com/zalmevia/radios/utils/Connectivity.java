/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag or a type
 * name.
 */
package com.zalmevia.radios.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's active network.
 */
public class Connectivity {

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network. Both callers check for this.
        return cm.getActiveNetworkInfo();
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // An active network can exist while still connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active network as the system names it, for example "WIFI" or "MOBILE", and
     * "NONE" without one.
     */
    public static String getInternetType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null ? info.getTypeName() : "NONE";
    }
}
