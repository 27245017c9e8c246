/*
 * Holds only that flag, fixed at construction and read through isSuccess.
 */
package com.zalmevia.radios.api.models;

/**
 * Answer of eventLog. success is true when the server stored the batch.
 */
public class ResponsePOJO {

    private boolean success;

    public ResponsePOJO(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
