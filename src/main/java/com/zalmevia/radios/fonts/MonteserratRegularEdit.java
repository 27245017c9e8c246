/*
 * Editable text field shown in the Montserrat regular typeface from FontCache. Each of its three
 * constructors runs init right after the superclass constructor, so fields built in code and
 * fields inflated from layout XML both get it.
 */
package com.zalmevia.radios.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MonteserratRegularEdit extends androidx.appcompat.widget.AppCompatEditText {
    public MonteserratRegularEdit(Context context) {
        super(context);
        init();
    }

    public MonteserratRegularEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonteserratRegularEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        Typeface tf = FontCache.getTypeface("font/montserrat_regular.ttf", getContext());
        setTypeface(tf);
    }
}
