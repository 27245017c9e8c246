/*
 * A static wrapper around one SharedPreferences file named after the app package, along with the
 * key names the app stores in it. The preferences object and a single Editor are created lazily on
 * first use, and every caller shares them afterwards. Each put writes through that editor and
 * commits at once, so the value is saved when the method returns. Every method is synchronized on
 * the class, so threads take turns using the shared editor. Serializable values are stored as Gson
 * JSON strings and come back only through getSerializableSync, as SyncPOJOModel.
 */
package com.zalmevia.radios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.zalmevia.radios.splash.SyncPOJOModel;

import java.io.Serializable;

public class SharedStorage {

    /**
     * Cached for the life of the process. Any Context of the app gives the same package name, so
     * the first caller's context decides nothing else.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mSharedPreferencesEditor;

    public static final String channels_for_home = "channels_for_home";
    public static final String last_channel_rtsp = "last_channel_rtsp";
    public static final String last_channel_color = "last_channel_color";
    public static final String last_play_station = "last_play_station";
    public static final String total_time = "total_time";

    public static final String start_play_channel = "start_play_channel";
    public static final String stop_play_channel = "stop_play_channel";

    //Notification Logic
    public static final String notification_status = "notification_status";
    public static final String last_sent_time = "last_sent_time";
    /**
     * Unlike the other constants, these three are int values, not preference keys.
     */
    public static final int ten_hours = 10;
    public static final int two_hours = 2;
    public static final int thirty_hours = 30;
    public static final String start_receiving_notifications_hour = "start_receiving_notifications_hour";
    public static final String start_receiving_notifications_minutes = "start_receiving_notifications_minutes";
    public static final String end_receiving_notifications_hours = "end_receiving_notifications_hours";
    public static final String end_receiving_notifications_minutes = "end_receiving_notifications_minutes";
    public static final String logo_for_notification = "logo_for_notification";
    public static final String message_for_notification = "message_for_notification";
    public static final String title_for_notification = "title_for_notification";

    //Alarm logic
    public static final String alarm_activated = "alarm_activated";
    public static final String alarm_current_station = "alarm_current_station";
    public static final String alarm_channel_id = "alarm_channel_id";
    public static final String alarm_channel_color = "alarm_channel_color";
    public static final String alarm_currentRTSP = "alarm_current_rtsp";
    public static final String alarm_gradually_increase = "alarm_gradually_increase";
    public static final String alarm_repeat_type = "alarm_repeat_type";
    public static final String alarm_repeat_days = "alarm_repeat_days";
    public static final String alarm_hours = "alarm_hours";
    public static final String alarm_minutes = "alarm_minutes";
    public static final String alarm_text = "alarm_text";

    public static synchronized SharedPreferences getPreferences(Context context) {
        if (mSharedPreferences == null) {
            // From Honeycomb on, the file is opened with MODE_MULTI_PROCESS, and older versions
            // use MODE_PRIVATE. Both use the package name, so they open the same file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
            } else {
                mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            }
        }
        return mSharedPreferences;
    }

    /**
     * One Editor serves all writes. Since every method commits, no change stays pending for
     * another caller's commit to flush.
     */
    public static synchronized SharedPreferences.Editor getEditor(Context context) {
        if (mSharedPreferencesEditor == null) {
            mSharedPreferencesEditor = getPreferences(context).edit();
        }
        return mSharedPreferencesEditor;
    }

    /**
     * Each key is set to null and then removed, and a single commit covers them all. With no names
     * passed, the loop is skipped and only an empty commit runs.
     */
    public static synchronized void remove(Context context, String... prefsNames) {
        for (String prefName : prefsNames) {
            getEditor(context).putString(prefName, null);
            getEditor(context).remove(prefName);
        }
        getEditor(context).commit();
    }

    public static synchronized boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * The Boolean is unboxed, so a null value throws NullPointerException. The same holds for the
     * Integer, Long and Float overloads and for the default values of their getters.
     */
    public static synchronized void put(Context context, String key, Boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    public static synchronized void put(Context context, String key, Integer value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static synchronized void put(Context context, String key, Long value) {
        getEditor(context).putLong(key, value).commit();
    }

    /**
     * Gson serializes the object's fields to JSON rather than using Java serialization. The result
     * is stored as a plain string under the key.
     */
    public static synchronized void putSerializable(Context context, String key, Serializable serial) {
        Gson gson = new Gson();
        String json = gson.toJson(serial);
        getEditor(context).putString(key, json).commit();
    }

    public static synchronized void put(Context context, String key, Float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static synchronized void put(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static synchronized Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * When the key is missing, defaultValue is parsed as JSON instead. A null default then makes
     * Gson return null.
     */
    public static synchronized SyncPOJOModel getSerializableSync(Context context, String key, String defaultValue) {
        String object = getPreferences(context).getString(key, defaultValue);
        Gson gson = new Gson();
        return gson.fromJson(object, SyncPOJOModel.class);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example an int read with getLong.
     */
    public static synchronized Integer getInt(Context context, String key, Integer defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static synchronized Long getLong(Context context, String key, Long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static synchronized Float getFloat(Context context, String key, Float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static synchronized String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
