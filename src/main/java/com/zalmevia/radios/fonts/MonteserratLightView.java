/*
 * Text view shown in the Montserrat light typeface from FontCache. Each of its three constructors
 * runs init right after the superclass constructor, so views built in code and views inflated from
 * layout XML both get it.
 */
package com.zalmevia.radios.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MonteserratLightView extends androidx.appcompat.widget.AppCompatTextView {
    public MonteserratLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MonteserratLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonteserratLightView(Context context) {
        super(context);
        init();
    }

    public void init() {
        Typeface tf = FontCache.getTypeface("font/montserrat_light.ttf", getContext());
        setTypeface(tf);
    }
}
