/*
 * A RecyclerView that measures itself to the full height of its content, so it does not scroll by
 * itself and its parent can scroll it as a whole.
 */
package com.zalmevia.radios.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NonscrollRecyclerview  extends RecyclerView {


        public NonscrollRecyclerview(Context context) {
            super(context);
        }

        public NonscrollRecyclerview(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public NonscrollRecyclerview(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {

            // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
            // MeasureSpec, and AT_MOST lets the list grow up to it.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the measured full height in the layout params, so later layout passes keep
            // that height.
            params.height = getMeasuredHeight();
        }
}
