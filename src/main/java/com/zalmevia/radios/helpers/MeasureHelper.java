/*
 * Static formatters that turn raw byte counts and millisecond durations into display strings,
 * always with US number formatting.
 */
package com.zalmevia.radios.helpers;

import java.util.Locale;

/**
 * Unit conversions for sizes and durations shown to the user or logged.
 */
public class MeasureHelper {

    /**
     * Turns a byte count into kilobytes with one decimal, for example "2048" gives "2.0 KB". Gson
     * reads JSON numbers as doubles, so "2048.0" is accepted too.
     */
    public static String convertByteToKB(String bytes) {
        // A null or non-numeric string throws instead of returning a default.
        double kb = Double.parseDouble(bytes) / 1024d;
        // Locale.US keeps the point as the decimal mark on any device.
        return String.format(Locale.US, "%.1f KB", kb);
    }

    /**
     * Formats a duration as hours, minutes and seconds, for example 3723000 gives "01:02:03".
     * Hours are not wrapped at 24.
     */
    public static String convertMilliseconds(long milliseconds) {
        // Leftover milliseconds are dropped, so 3723999 also gives "01:02:03", and 90000000 gives
        // "25:00:00".
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Whole hours in a duration, rounded down: 7199999 ms gives 1.
     */
    public static int convertMillisecondsToHours(long milliseconds) {
        return (int) (milliseconds / 3600000L);
    }
}
