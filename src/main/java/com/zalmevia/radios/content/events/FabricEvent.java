/*
 * Forwards each event to Crashlytics Answers as a custom event named by the key, with the value
 * under the VALUE attribute. The metadata is ignored and init needs no setup.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class FabricEvent implements Event {

    private static FabricEvent fabricEvent;

    public static FabricEvent getInstance(){
        if (fabricEvent == null)
            fabricEvent = new FabricEvent();

        return fabricEvent;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void send(String key, String value, Object metadata) {
        Answers.getInstance().logCustom(new CustomEvent(key).putCustomAttribute("VALUE", value));
    }
}
