/*
 * Static helpers that read display metrics from the context's resources.
 */
package com.zalmevia.radios.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion, from the context's display metrics.
 */
public class ScreenUtils {

    /**
     * For example 30 dp on a density of 3.0 gives 90 px.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds rather than truncates, so 1 dp at density 1.5 gives 2 px, not 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
