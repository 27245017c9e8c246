/*
 * Stand-in for ContentViewEvent of Answers (com.crashlytics.sdk.android:answers), which no Maven
 * registry serves. Holds the viewed content's name and type and further attributes.
 */
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class ContentViewEvent {

    private String contentName;
    private String contentType;
    private final Map<String, String> attributes = new HashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        // Any key or value is kept without checks, where the real Answers validates attributes.
        attributes.put(key, value);
        return this;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getCustomAttributes() {
        return attributes;
    }
}
