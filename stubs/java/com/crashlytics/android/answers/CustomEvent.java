/*
 * Stand-in for CustomEvent of Answers (com.crashlytics.sdk.android:answers), which no Maven
 * registry serves. Holds an event name and its attributes.
 */
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new HashMap<>();

    public CustomEvent(String eventName) {
        // A null name is kept here. The real CustomEvent throws NullPointerException.
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getCustomAttributes() {
        return attributes;
    }
}
