/*
 * Holds the one TextStyle that DownloadBlock uses for its text; it is set in the constructor and
 * cannot be reassigned.
 */
package com.zalmevia.radios.content.blocks.download;

import com.zalmevia.radios.content.style.Style;
import com.zalmevia.radios.content.style.TextStyle;

public class DownloadBlockStyle extends Style {
    private final TextStyle mTextStyle;

    public DownloadBlockStyle(TextStyle textStyle) {
        mTextStyle = textStyle;
    }

    public TextStyle getTextStyle() {
        return mTextStyle;
    }
}
