/*
 * Sends a click event through EventBuilder.sendApi on each click, carrying the value given at
 * construction and the clicked view's context.
 */
package com.zalmevia.radios.base_activity;

import android.view.View;

import com.zalmevia.radios.content.events.EventBuilder;

public class EventOnClickListener implements View.OnClickListener {

    private static final String EVENT_CLICK ="click" ;
    String value;
    public EventOnClickListener(String value) {
    this.value= value;
    }

    @Override
    public void onClick(View v) {
        EventBuilder.sendApi(EVENT_CLICK,value, v.getContext());
    }


}
