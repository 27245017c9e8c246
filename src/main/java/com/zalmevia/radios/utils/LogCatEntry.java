package com.zalmevia.radios.utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log Cat Entry object. Should only be used internally in Log Cat. This object is Serializable.
 */
class LogCatEntry implements Serializable {

    public final DebugLevel level;
    public final String message;
    public final Date time;
    /**
     * This single SimpleDateFormat is shared by every entry and is not thread-safe, so toString
     * must not run concurrently.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-d H:m:ss.SSS", Locale.US);

    LogCatEntry(DebugLevel level, String message) {
        this.level = level;
        this.message = message;
        time = new Date();
    }

    @Override
    public String toString() {
        // Output is the level letter, a timestamp and the message. Day, hour and minute use d, H
        // and m, so they are not zero-padded.
        return level.toChar()
                + " "
                + DATE_FORMAT.format(time)
                + " "
                + message;
    }
}
