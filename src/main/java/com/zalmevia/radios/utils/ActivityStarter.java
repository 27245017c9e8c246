/*
 * Builds one explicit Intent for a target activity, lets callers add extras through chained put
 * calls, and starts it with the context given at construction.
 */
package com.zalmevia.radios.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *  Utility that helps starting the activites.
 */
public class ActivityStarter  {
    // Instance variables
    private final Intent mIntent;
    private final Context mContext;

    /**
     * ActivityStarter constructor
     * @param context the context
     * @param dest the destination activity
     */
    public ActivityStarter(Context context, Class<? extends Activity> dest) {
        this.mContext = context;
        mIntent = new Intent(mContext, dest);
        // From Android O up the intent gets FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity
        // context start it. Older versions get FLAG_ACTIVITY_CLEAR_TOP instead, never both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    // Own methods
    /**
     * Opens the activity
     */
    public void start() {
        // Can be called more than once; each call starts the same intent with whatever extras it
        // holds at that moment.
        mContext.startActivity(mIntent);
    }

    /**
     * Returns existing intent, to add flags to start
     * @return intent
     */
    public Intent getIntent() {
        return mIntent;
    }

    public ActivityStarter put(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /**
     * Boxed Integer, Float and Double match Intent's Serializable overload before any unboxing
     * overload, so a null value is stored as a null extra rather than throwing.
     */
    public ActivityStarter put(String key, Integer value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityStarter put(String key, Float value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityStarter put(String key, Double value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityStarter put(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityStarter put(String key, Parcelable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /**
     * Copies the bundle's entries into the intent's extras, replacing entries whose keys already
     * exist.
     */
    public ActivityStarter put(Bundle bundle) {
        mIntent.putExtras(bundle);
        return this;
    }


}
