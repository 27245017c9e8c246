/*
 * Animates a view's layout height from its current height to a target, setting the layout params
 * and requesting layout on every frame. It also holds a set of preset activity transitions built
 * from animation resources.
 */
package com.zalmevia.radios.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalmevia.radios.R;
import com.zalmevia.radios.transition.ActivityTransition;

public class AnimationUtil {
    public static void expand(final View v, final int duration, final int targetHeight) {
        // getHeight returns 0 before the view has been laid out, so such a view starts growing
        // from 0.
        int prevHeight = v.getHeight();
        // The view is made visible before the first frame so the growth can be seen. For example,
        // 0 to 300 px over 250 ms rises fast and slows near 300 under the decelerate interpolator.
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Uses the same frame loop as expand but leaves visibility as it is, so a view collapsed to 0
     * stays VISIBLE with no height.
     */
    public static void collapse(final View v, final int duration, final int targetHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(v.getHeight(), targetHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //Update Height
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }
    /**
     * Non-exportable helper class to allow for access to the various transitions
     */
    protected static class Transitions {
        /**
         * Each preset gives enter and exit animations for opening, then for closing. NONE uses
         * R.anim.none for all four, and FIRST_ACTIVITY animates only on close.
         */
        public static final ActivityTransition NONE         = new ActivityTransition(R.anim.none,                   R.anim.none,                    R.anim.none,                R.anim.none);

        public static final ActivityTransition DEFAULT      = new ActivityTransition(android.R.anim.fade_in,        R.anim.none,                    R.anim.none,                R.anim.none);

        public static final ActivityTransition BOTTOM      = new ActivityTransition(    R.anim.activity_bottom_front,     R.anim.activity_bottom_back,   R.anim.activity_down_front ,        R.anim.activity_down_back);
        public static final ActivityTransition RIGHT      = new ActivityTransition(    R.anim.activity_next_front,     R.anim.activity_next_back,   R.anim.activity_prev_front ,        R.anim.activity_prev_back);
        public static final ActivityTransition FIRST_ACTIVITY   = new ActivityTransition(R.anim.none,                   R.anim.none,                   R.anim.activity_down_front ,        R.anim.activity_down_back);

    }
}
