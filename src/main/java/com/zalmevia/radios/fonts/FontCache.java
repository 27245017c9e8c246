/*
 * Static, process-wide map from asset path to Typeface, filled on first request for each path.
 */
package com.zalmevia.radios.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font asset once per process. Every text view would otherwise read the same file again
 * on creation.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Returns null when the asset cannot be read, so setTypeface falls back to the default font.
     * A failed path is tried again on the next call.
     */
    public static Typeface getTypeface(String assetPath, Context context) {
        // Keyed by the exact path string, so two spellings of one file are loaded and kept
        // separately.
        Typeface typeface = fontCache.get(assetPath);
        // A null lookup always means not loaded yet, since null is never stored.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
