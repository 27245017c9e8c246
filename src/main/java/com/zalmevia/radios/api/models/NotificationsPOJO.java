/*
 * Wraps one Subscriptions value in a Serializable holder with a getter and setter. Serializing it
 * needs a non-null Subscriptions to be serializable too.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;

public class NotificationsPOJO implements Serializable {

    private Subscriptions subscriptions;

    public NotificationsPOJO(Subscriptions subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Subscriptions subscriptions) {
        this.subscriptions = subscriptions;
    }
}
