/*
 * Runs view animations: a fade resource with visibility changes at its start and end, and static
 * slide-down or slide-up translations by the view's own height.
 */
package com.zalmevia.radios.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.zalmevia.radios.R;

public class FadeInAnimation implements Animation.AnimationListener {



    private View view;
    public FadeInAnimation(View v){
        view = v;
    }
    public void startAnimation(){
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        // Registering this object as the listener is what makes the visibility callbacks below run
        // for this animation.
        animation.setAnimationListener(this);
        view.startAnimation(animation);
    }


    @Override
    public void onAnimationStart(Animation arg0) {

        view.setVisibility(View.VISIBLE);

    }
    // called after the animation has completed

    @Override
    public void onAnimationEnd(Animation arg0) {

        // Once the animation ends, the view is hidden and no longer takes layout space.
        view.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }


    public static void animate(final View view) {
        TranslateAnimation anim = new TranslateAnimation (0, 0, 0, view.getHeight());
        anim.setDuration(500);
        // fillAfter keeps the view drawn at its final offset after 500 ms, though its layout
        // position stays unchanged; a view of height 0 does not move.
        anim.setFillAfter(true);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }
    public static void animateGone(final View view) {
        TranslateAnimation anim = new TranslateAnimation (0, 0, 0, -view.getHeight());
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

}
