/*
 * Value type for a logged event with an id and type, metadata and time strings; instances come
 * from builder(), which hands out the concrete builder class.
 */
package com.zalmevia.radios.splash;

public abstract class EventB {
    abstract long id();

    abstract String eventType();

    abstract String metaData();

    abstract String dateTime();

    public static Builder builder() {
        return new AutoValue_EventB.Builder();
    }

    protected abstract static class Builder {
        abstract Builder id(long value);

        abstract Builder eventType(String value);

        abstract Builder metaData(String value);

        abstract Builder dateTime(String value);

        abstract EventB build();
    }
}
