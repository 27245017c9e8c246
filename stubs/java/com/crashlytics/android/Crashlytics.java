/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no Maven registry
 * serves. log() only records each line in LOGS, for tests to read; nothing is sent anywhere.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    public static void log(String msg) {
        LOGS.add(msg);
    }
}
