package com.zalmevia.radios.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * LogCat is an easy-to-use and flexible logging helper for use on Android. It provides
 * only the functionality that is needed, no more.
 * <p/>
 * <aside class="procedure">To configure, modify this line in your <code>AndroidManifest.xml</code>
 * :
 * <code>&lt;meta-data android:name="rs.intellex.android.debug" android:value="0" /&gt;</code></aside>
 */
public class LogCat {
    private static final String TAG = "LogCat";
    private static final String KEY = "rs.intellex.android.debug";
    /**
     * -1 means not initialized. init reads the manifest only while the value is still -1, so later
     * init calls change nothing, maxLength included.
     */
    private static int mDebugLevel = -1;

    /**
     * Chunk size for one logcat entry, kept under logcat's per-entry size limit. 0 disables
     * splitting.
     */
    private static int MAX_LENGTH = 4000;

    /**
     * Must be called for LogCat to work.
     *
     * @param context Your Application context.
     */
    public static void init(Context context) {
        init(context, 0);
    }

    /**
     * Must be called for LogCat to work.
     *
     * @param context   Your Application context.
     * @param maxLength The maximum length for the messages before it is split in two.
     */
    public static void init(Context context, int maxLength) {
        if (mDebugLevel == -1) {
            PackageManager manager = context.getPackageManager();
            try {
                Bundle meta = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // A missing key, or no meta-data at all, gives 0, so only ASSERT passes the
                // threshold.
                mDebugLevel = meta != null ? meta.getInt(KEY) : 0;
            } catch (PackageManager.NameNotFoundException e) {
                // After a failed lookup mDebugLevel stays -1, so the next init call tries again.
                // Until then no level passes isDebugValue.
                Log.e(getTag(null), "Please set the value for the " + KEY
                                + " in the AndroidManifest.xml to properly use LogCat."
                );
            }
            // maxLength of 0 or less keeps the current MAX_LENGTH; init(context) passes 0.
            if (maxLength > 0) {
                MAX_LENGTH = maxLength;
            }
        }
    }


    /**
     * Render a horizontal line
     */
    public static void hr() {
        LogCat.verbose("-----------------------------------------------------------");
    }

    // Declare methods for the various debug levels.

    /**
     * Log any number of Objects at the VERBOSE level.
     *
     * @param args Any number of objects.
     */
    public static void verbose(Object... args) {
        LogCat.verboseWithTag(null, args);
    }

    /**
     * Log any number of Objects at the VERBOSE level.
     *
     * @param tag  The custom tag at each log.
     * @param args Any number of objects.
     */
    public static void verboseWithTag(String tag, Object... args) {
        print(DebugLevel.VERBOSE, tag, args);
    }

    /**
     * Log any number of Objects at the DEBUG level.
     *
     * @param args Any number of objects.
     */
    public static void debug(Object... args) {
        LogCat.debugWithTag(null, args);
    }

    /**
     * Log any number of Objects at the DEBUG level.
     *
     * @param tag  The custom tag at each log.
     * @param args Any number of objects.
     */
    public static void debugWithTag(String tag, Object... args) {
        print(DebugLevel.DEBUG, tag, args);
    }

    /**
     * Log any number of Objects at the INFO level.
     *
     * @param args Any number of objects.
     */
    public static void info(Object... args) {
        LogCat.infoWithTag(null, args);
    }

    /**
     * Log any number of Objects at the INFO level.
     *
     * @param tag  The custom tag at each log.
     * @param args Any number of objects.
     */
    public static void infoWithTag(String tag, Object... args) {
        print(DebugLevel.INFO, tag, args);
    }

    /**
     * Log any number of Objects at the WARN level.
     *
     * @param args Any number of objects.
     */
    public static void warning(Object... args) {
        LogCat.warningWithTag(null, args);
    }

    /**
     * Log any number of Objects at the WARN level.
     *
     * @param tag  The custom tag at each log.
     * @param args Any number of objects.
     */
    public static void warningWithTag(String tag, Object... args) {
        print(DebugLevel.WARNING, tag, args);
    }

    /**
     * Log any number of Objects at the ERROR level.
     *
     * @param args Any number of objects.
     */
    public static void error(Object... args) {
        LogCat.errorWithTag(null, args);
    }

    /**
     * Log any number of Objects at the ERROR level.
     *
     * @param tag  The custom tag at each log.
     * @param args Any number of objects.
     */
    public static void errorWithTag(String tag, Object... args) {
        print(DebugLevel.ERROR, tag, args);
    }

    /**
     * Each argument is rendered by Stringer.on and followed by a space. For example, args "x" and
     * 5 give "x 5 ".
     */
    private static void print(DebugLevel level, String tag, Object... args) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : args) {
            stringBuilder.append(Stringer.on(object));
            stringBuilder.append(" ");
        }

        String message = stringBuilder.toString();
        // Check if we need to split
        String remainingMessage = null;
        // The first MAX_LENGTH characters are logged now. The rest, prefixed with "<CONTINUED>: ",
        // is logged by a recursive call at the same level and tag. With MAX_LENGTH 4000, a
        // 9000-character message takes three entries.
        if ((MAX_LENGTH != 0) && (message.length() > MAX_LENGTH)) {
            remainingMessage = "<CONTINUED>: " + message.substring(MAX_LENGTH);
            message = message.substring(0, MAX_LENGTH);
        }

        LogCatEntry entry = new LogCatEntry(level, message);

        // A level prints when its ordinal is at most the configured value; for example, 3 enables
        // ASSERT, ERROR, WARNING and INFO. ABSOLUTE prints at error level: through the switch at 6,
        // through the else branch below 6.
        if (isDebugValue(entry.level)) {
            switch (entry.level) {
                case ASSERT:
                    Log.i(getTag(tag), message);
                    break;

                case ABSOLUTE:
                case ERROR:
                    Log.e(getTag(tag), message);
                    break;

                case WARNING:
                    Log.w(getTag(tag), message);
                    break;

                case INFO:
                    Log.i(getTag(tag), message);
                    break;

                case DEBUG:
                    Log.d(getTag(tag), message);
                    break;

                case VERBOSE:
                    Log.v(getTag(tag), message);
                    break;
            }
        } else if (entry.level == DebugLevel.ABSOLUTE) {
            // Use error level to get "red notation"
            Log.e(getTag(tag), entry.message);
        }

        // If we need to, push the remaining message up
        if (remainingMessage != null) {
            LogCat.print(level, tag, remainingMessage);
        }
    }

    // Internal helpers

	public static boolean isDebugValue(DebugLevel level) {
        // A lower ordinal means more severe. A threshold of -1 enables no level.
        return (level.toInteger() <= mDebugLevel);
    }

    private static String getTag(String tag) {
        // A non-null tag becomes "LogCat-" plus the tag; a null tag gives plain "LogCat".
        return tag != null
                ? TAG + "-" // Add a dash to enable filter for all TAGS
                + tag // Add the tag
                : TAG;
    }
}
