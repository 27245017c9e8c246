/*
 * Turns an hour, minute and repeat type into a single AlarmManager alarm clock.
 * triggerAlarmManager finds the next fitting day and registers it with a PendingIntent that always
 * has the same request code and intent. cancelAlarm removes it through an equal PendingIntent, and
 * fits decides, day by day, which repeat types allow it.
 */
package com.zalmevia.radios.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Schedules the radio alarm with AlarmManager. When it goes off, SplashActivity starts with
 * trigger 2, which opens Home and plays the alarm channel. Only the next occurrence is scheduled;
 * HomeActivity.performAlarmTrigger schedules a repeating alarm again once it has gone off.
 */
public class AlarmHandler {

    /**
     * Both PendingIntents here use 2; they stay distinct because they start different activities.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday) to the keys RepeatAlarmDialog stores in
     * "alarm_repeat_days".
     */
    private static final String[] DAYS = {null, "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
            "THURSDAY", "FRIDAY", "SATURDAY"};

    private final Context mContext;
    private final AlarmManager mAlarmManager;

    public AlarmHandler(Activity activity) {
        // The application context keeps the handler from holding the activity that made it.
        mContext = activity.getApplicationContext();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedules the first hour:minute after now that fits the repeat type: 1 every day, 2 Monday
     * to Friday, 3 once, 4 the days stored in "alarm_repeat_days". It replaces any alarm already
     * set. Type 4 with no day chosen cancels the alarm instead.
     */
    public void triggerAlarmManager(int hour, int minute, int repeatType) {
        JSONObject days = null;
        if (repeatType == 4) {
            try {
                // A missing key gives "{}", so no day is chosen and the alarm is cancelled below;
                // unreadable JSON is treated the same way.
                days = new JSONObject(SharedStorage.getString(mContext, "alarm_repeat_days", "{}"));
            } catch (JSONException e) {
                days = new JSONObject();
            }
        }

        Calendar alarm = Calendar.getInstance();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        // A time not after now moves to tomorrow: at 07:30:20, a 07:30 alarm is already past and
        // goes to the next day.
        if (!alarm.after(Calendar.getInstance())) {
            alarm.add(Calendar.DAY_OF_YEAR, 1);
        }
        // At most a week ahead; past that no day fits.
        for (int i = 0; i < 7 && !fits(alarm, repeatType, days); i++) {
            // One day per step: for type 2 set on a Friday evening for 07:00, Saturday and Sunday
            // fail and Monday fits after two steps.
            alarm.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Every weekday has been tried by now, so only type 4 with no day set to true can still
        // fail.
        if (!fits(alarm, repeatType, days)) {
            cancelAlarm();
            return;
        }

        // setAlarmClock fires on time even in Doze, and the system shows the alarm to the user;
        // tapping it opens the alarm screen.
        PendingIntent show = PendingIntent.getActivity(mContext, REQUEST_CODE,
                new Intent(mContext, AlarmActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.getTimeInMillis(), show), getAlarmIntent());
    }

    public void cancelAlarm() {
        PendingIntent pendingIntent = getAlarmIntent();
        mAlarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well removes the registration itself, so the next
        // getAlarmIntent creates a fresh one.
        pendingIntent.cancel();
    }

    private static boolean fits(Calendar day, int repeatType, JSONObject days) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        switch (repeatType) {
            case 2:
                return dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
            case 4:
                // A day that is absent or not true is off; DAYS[0] is never read, because
                // DAY_OF_WEEK starts at 1.
                return days.optBoolean(DAYS[dayOfWeek], false);
            default:
                // Types 1 and 3, and any unknown value, accept every day, so they take the first
                // time after now.
                return true;
        }
    }

    /**
     * The same request code and intent each time, so a new alarm replaces the old one and
     * cancelAlarm finds it. isScreenOn is false because an alarm usually goes off with the screen
     * off: Home then turns the screen on and shows itself over the lock screen.
     */
    private PendingIntent getAlarmIntent() {
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.putExtra("trigger", 2);
        intent.putExtra("isScreenOn", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mContext, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
