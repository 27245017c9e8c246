/*
 * Both ends are kept as text: a window from "22:00" to "06:00" crosses midnight, so comparing the
 * strings alone does not tell whether a time is inside it.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;

/**
 * Daily window for receiving notifications. Both ends read "HH:mm", for example "08:00" to
 * "22:30". Serializable because SyncPOJOModel carries it.
 */
public class SubscriptionWindowPOJO implements Serializable {

    private String from;
    private String to;

    public SubscriptionWindowPOJO(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
