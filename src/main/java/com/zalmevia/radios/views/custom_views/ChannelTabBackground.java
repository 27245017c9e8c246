/*
 * Static helpers that build tab background drawables from one color: two LayerDrawables stacked
 * from GradientDrawables, and a ShadowBackgroundView set to the half-circle shape. None keep
 * state, so each call returns a new drawable.
 */
package com.zalmevia.radios.views.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.zalmevia.radios.R;

/**
 * Factory methods for channel tab background drawables.
 */

public class ChannelTabBackground {

    /**
     * Stacks a filled rectangle with a 1 px border of the same color under a radial gradient that
     * fades from the color to R.color.transparent over a 50 px radius.
     */
    public static LayerDrawable createShadow(Context context, int colorSelected) {
        // first let's create our border with a solid background :

        // Background + Border
        GradientDrawable solid = new GradientDrawable();
        solid.setShape(GradientDrawable.RECTANGLE);
        solid.setColor(colorSelected);
        solid.setStroke(1, colorSelected);

        // Shadow of the border
        GradientDrawable radial = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {colorSelected,
                        context.getResources().getColor(R.color.transparent) });
        radial.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        radial.setGradientRadius(50);

        LayerDrawable layer = new LayerDrawable(new Drawable[] { solid, radial });
        layer.setLayerInset(0, 0, 0, 0, 0);  // left, top, right, bottom
        // The gradient layer sits 1 px inside each edge, so the outermost pixel ring always shows
        // the solid color.
        layer.setLayerInset(1, 1, 1, 1, 1);  // left, top, right, bottom

        return layer;
    }



    public static LayerDrawable setLayerShadow(int color) {

        int[] colorsSolid = {color};
        GradientDrawable solid = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsSolid);
        solid.setCornerRadius(3);


        int[] colorsBL_TR = {color};
        GradientDrawable bl_tr = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colorsBL_TR);
        bl_tr.setCornerRadius(0);
        bl_tr.setStroke(1, color);


        Drawable[] layers = { bl_tr, solid};

        LayerDrawable layer = new LayerDrawable(layers);
        layer.setLayerInset(0, 0, 0, 0, 0);
        // The top layer starts 6 px below the top edge, so a 6 px strip of the bottom layer shows
        // above it, slightly wider at the top layer's 3 px rounded corners.
        layer.setLayerInset(1, 0, 6, 0, 0);


        return layer;
    }



    public static Drawable setShadow(int bcgColor) {
        // The half-circle shape draws at fixed coordinates with its own shadow, so the 50 passed
        // here only sets the insets computed in onBoundsChange.
        ShadowBackgroundView shadowBackgroundView = new ShadowBackgroundView(50f, bcgColor);
        shadowBackgroundView.setShape(ShadowBackgroundView.SHAPE_HALF_CIRCLE);
        return shadowBackgroundView;
    }

}
