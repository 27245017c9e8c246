/*
 * Contract that each analytics back end implements: init with a Context, then send key-value
 * events.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;

public interface Event {
   void init(Context context);
   void send(String key, String value, Object metadata);
}
