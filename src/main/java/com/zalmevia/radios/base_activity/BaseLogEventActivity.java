/*
 * Sends a lifecycle event through EventBuilder on each resume and pause, and a click event after
 * each back press. The screen is named by setLogName, with an optional id from setIdForEvents.
 */
package com.zalmevia.radios.base_activity;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmevia.radios.content.events.EventBuilder;

public  abstract class BaseLogEventActivity extends AppCompatActivity {
    private static final String EVENT_RESUME = "activityResume";
    private static final String EVENT_PAUSE = "activityPause";
    private String id;

    protected String setLogName(){
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        // The id is appended with no separator, so name PlayerActivity and id 42 give
        // PlayerActivity42; it must be set before onResume for the resume event to carry it.
        if (id!= null) {
            EventBuilder.send(this, EVENT_RESUME, setLogName()+id);
            Log.d("EventLoger", "activityResume : " + setLogName()+id);
        } else {
            EventBuilder.send(this, EVENT_RESUME, setLogName());
            Log.d("EventLoger", "activityResume : " + setLogName() );

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (id!= null) {
            EventBuilder.send(this, EVENT_PAUSE, setLogName()+id);
            Log.d("EventLoger", "activityPause : " + setLogName()+id);
        } else {
            EventBuilder.send(this, EVENT_PAUSE, setLogName());
            Log.d("EventLoger", "activityPause : " + setLogName() );

        }
        super.onPause();
    }



    protected void onEventClick(String name) {
        EventBuilder.send(this, "click", name);
    }

    public void setIdForEvents(String id) {
        this.id=id;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after super.onBackPressed, with a name such as MainActivity/backPressed.
        onEventClick(setLogName()+"/backPressed");
    }
}
