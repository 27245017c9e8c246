/*
 * Holds constants shared across the app: a refresh interval, an image URL prefix, a hex color, two
 * tag strings, a key name, a log count and an expiry time.
 */
package com.zalmevia.radios.config;

public class Values {

    public static final int REFRESH_INTERVAL = 10000;

    public static final String prefixPathForImages = "https://app.station.example";

    public static final String color = "#ef3b8a";

    public static final String REMINDER = "play";
    public static final String GENERAL = "general";

    public static final String UUID = "uuid";

    public static final int NUM_OF_LOGS = 20;
    public static final int expireNotificationTime = 120000;
}
