/*
 * Builds the base URL and a CSS prefix that together let HTML loaded into a WebView use a font
 * file from the app's assets.
 */
package com.zalmevia.radios.helpers;

import android.content.Context;

import java.util.Locale;

/**
 * Pieces for showing server HTML in a WebView with the app's fonts.
 */
public class HtmlHelper {

    /**
     * The assets folder, so a page loaded with this base can reach font/<name>.ttf.
     */
    public static String setBaseUrl() {
        return "file:///android_asset/";
    }

    /**
     * A style block to put before the HTML: the font from assets font/<font>.ttf, the text color
     * (alpha dropped) and size in px, followed by the extra CSS rules. For example white,
     * "montserrat_light" and 12 give body { color: #FFFFFF; font-family: 'montserrat_light';
     * font-size: 12px; }.
     */
    public static String setDefaultHtmlStyle(Context context, int color, String font, int size, String extraCss) {
        // The font name serves as both the CSS family and the file name, so the asset file must
        // carry that name.
        return "<style type=\"text/css\">"
                + "@font-face { font-family: '" + font + "'; src: url('font/" + font + ".ttf'); } "
                + "body { color: " + String.format(Locale.US, "#%06X", 0xFFFFFF & color) + "; "
                + "font-family: '" + font + "'; font-size: " + size + "px; margin: 0; padding: 0; } "
                + extraCss
                + "</style>";
    }
}
