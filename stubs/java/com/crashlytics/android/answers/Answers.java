/*
 * Stand-in for Answers (com.crashlytics.sdk.android:answers), which no Maven registry serves.
 * Logged events are only kept in CUSTOM_EVENTS and CONTENT_VIEWS, for tests to read; nothing is
 * sent anywhere.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    public static final List<CustomEvent> CUSTOM_EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<ContentViewEvent> CONTENT_VIEWS = Collections.synchronizedList(new ArrayList<>());

    private static final Answers INSTANCE = new Answers();

    /**
     * Needs no Fabric start, unlike the real getInstance, which looks Answers up among Fabric's
     * kits.
     */
    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        CUSTOM_EVENTS.add(event);
    }

    public void logContentView(ContentViewEvent event) {
        CONTENT_VIEWS.add(event);
    }
}
