/*
 * Starts outside apps with VIEW intents: the app's store page with a web fallback, or any given
 * URL.
 */
package com.zalmevia.radios.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Leaves the app for the Play Store or a web address.
 */
public class RedirectAction {

    /**
     * Opens this app's page in the Play Store app, or in the browser when no store app is
     * installed.
     */
    public static void redirectToPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens the address in whichever app handles it, usually the browser.
     */
    public static void redirectOnURLAddress(String url, Context context) {
        // Unlike the store case, a URL that no app handles throws ActivityNotFoundException to the
        // caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
