/*
 * Keeps the FCM registration token in shared storage under one key. write stores it, and read
 * returns it or null if none is stored. refresh asks Firebase for the instance ID asynchronously
 * and writes its token once that task completes.
 */
package com.zalmevia.radios.firebase.core;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;

public class Token {
    private static final String KEY = "FCM::TOKEN";

    public static String read(Context context) {
        return SharedStorage.getString(context, KEY, null);
    }

    public static void write(Context context, String token) {
        SharedStorage.put(context, KEY, token);
    }

    public static void refresh(Context context) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            // On failure or a null result the stored token is kept unchanged and only an error is
            // logged.
            if (!task.isSuccessful()) {
                LogCat.error("[FCM]", "Firebase.getInstanceId() failed",
                        task.getException());
                return;
            }

            if (task.getResult() == null) {
                LogCat.error("[FCM]", "Unable to read results from Firebase.getInstanceId()");
                return;
            }

            String newToken = task.getResult().getToken();

            LogCat.debug("[FCM]", "Token obtained");

            Token.write(context, newToken);
        });
    }
}
