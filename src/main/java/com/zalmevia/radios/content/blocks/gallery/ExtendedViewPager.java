/*
 * A ViewPager that, when deciding whether a child should take a horizontal drag, asks image
 * children whether they can still scroll. Any other view gets the default check.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageView) {

            // The value dx is negated, following ViewPager's own convention of passing -dx to
            // canScrollHorizontally.
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
