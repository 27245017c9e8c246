package com.zalmevia.radios.utils;

import java.util.ArrayList;
import java.util.List;

public class Storage {
    /**
     * The list is capped at this many entries.
     */
    private static final int SIZE = 1024;
    private static final List<LogCatEntry> mList = new ArrayList<>();

    /**
     * Example: at 1024 entries, clean(1) removes the oldest entry, index 0, then the add brings the
     * size back to 1024.
     */
    static void put(LogCatEntry pLogEntry) {
        clean(1);
        mList.add(pLogEntry);
    }

    /**
     * Returns the live list. Callers see, and may change, the stored entries.
     */
    public static List<LogCatEntry> read() {
        return mList;
    }

    public static String readAsString() {
        final StringBuilder builder = new StringBuilder();
        for (LogCatEntry entry : read()) {
            builder.append(entry.toString());
            builder.append("\n\n");
        }
        return builder.toString();
    }

    public static void truncate() {
        mList.clear();
    }

    // Drops the oldest entries, from the start, so that freeSpace more entries fit within SIZE.
    private static void clean(int freeSpace) {
        int size = mList.size();
        // Zero or negative means there is room, and the loop does not run.
        int toBeRemoved = (size + freeSpace) - SIZE;

        for (int i = 0; i < toBeRemoved; i++) {
            try {
                mList.remove(0);
            } catch (Exception e) {
            }
        }
    }
}
