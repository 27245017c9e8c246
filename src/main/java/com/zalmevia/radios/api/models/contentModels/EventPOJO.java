/*
 * Parcelable holder for an event name, a string value and Metadata, with plain getters and
 * setters. Only event and value travel through a Parcel: writeToParcel writes them and the Parcel
 * constructor reads them back in the same order. An instance rebuilt by CREATOR therefore has null
 * metadata.
 */
package com.zalmevia.radios.api.models.contentModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.radios.api.models.Metadata;

public class EventPOJO implements Parcelable {
    private String event;
    private String value;
    private Metadata metadata;

    protected EventPOJO(Parcel in) {
        event = in.readString();
        value = in.readString();
    }

    public static final Creator<EventPOJO> CREATOR = new Creator<EventPOJO>() {
        @Override
        public EventPOJO createFromParcel(Parcel in) {
            return new EventPOJO(in);
        }

        @Override
        public EventPOJO[] newArray(int size) {
            return new EventPOJO[size];
        }
    };

    /**
     * Argument order is event, metadata, value, unlike the field order, so callers must pass value
     * last.
     */
    public EventPOJO(String event,	Metadata metadata, String value) {
        this.event = event;
        this.metadata = metadata;
        this.value = value;
    }

    public String getEvent() {
        return event;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getValue() {
        return value;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static Creator<EventPOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in EventPOJO(Parcel)
        dest.writeString(event);
        dest.writeString(value);
    }

}
