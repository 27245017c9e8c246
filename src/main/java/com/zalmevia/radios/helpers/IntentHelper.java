/*
 * Starts an outside e-mail app through a chooser.
 */
package com.zalmevia.radios.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands actions to other apps.
 */
public class IntentHelper {

    /**
     * Opens a chooser of e-mail apps with a new message to the given address. A null subject or
     * body leaves that part empty.
     */
    public static void sendEmailIntent(Context context, String subject, String body, String to) {
        // SENDTO with a mailto URI lets only e-mail apps answer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser wraps the mail intent, which then sits in the chooser's EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
