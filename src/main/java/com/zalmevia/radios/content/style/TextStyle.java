package com.zalmevia.radios.content.style;

/**
 * Class that contains information about styling of a text.
 * An object of subclass of {@link Style} class.
 *
 * @see TextStyle
 */
public class TextStyle extends Style {

    /**
     * the name of the font
     */
    private final String mFontName;

    /**
     * the size of the font
     */
    private final int mSize;

    /**
     * the color of the font
     */
    private final int mColor;


    /**
     * Stores the values as given without checks, so fontName may be null and size or color may be
     * any int, including zero or negative.
     */
    public TextStyle(String fontName, int size, int color) {
        this.mFontName = fontName;
        this.mSize = size;
        this.mColor = color;
    }

    /**
     * Get Font name
     * @return font name
     */
    public String getFontName() {
        return mFontName;
    }

    /**
     * Get Text size
     * @return size of the text
     */
    public int getSize() {
        return mSize;
    }

    /**
     * Get color of the text
     * @return color of the text
     */
    public int getColor() {
        return mColor;
    }
}
