/*
 * Returns a new random version 4 UUID from java.util.UUID on each call.
 */
package com.zalmevia.radios.api;

import java.util.UUID;

public class UUIDGenerator {
    public static UUID generateUUID() {
        return UUID.randomUUID();
    }
}
