/*
 * Holds the text style that an HTML block uses for its default font, colour and size. The
 * reference is fixed when the object is built.
 */
package com.zalmevia.radios.content.blocks.html;

import com.zalmevia.radios.content.style.Style;
import com.zalmevia.radios.content.style.TextStyle;

public class HtmlBlockStyle extends Style {

    private final TextStyle mTextStyle;

    public HtmlBlockStyle(TextStyle textStyle) {
        mTextStyle = textStyle;
    }

    public TextStyle getTextStyle() {
        return mTextStyle;
    }
}
