/*
 * Builds horizontal slide animations that move one parent width in 500 ms. It also holds the
 * screen size in static fields shared by the whole process.
 */
package com.zalmevia.radios.extendables;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the show flipper, and the screen size SplashActivity stores.
 */
public class DisplayHelper {

	public static class Screen {
		/**
		 * Stays 0 until something assigns it.
		 */
		public static int width;
		public static int height;
	}

	/** The next picture comes in from the right edge. */
	public static Animation inFromRightAnimation() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		// Both slides use the same duration, so the incoming picture stays edge to edge with the
		// outgoing one.
		a.setDuration(500);
		return a;
	}

	/** The current picture leaves over the left edge. */
	public static Animation outToLeftAnimation() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		a.setDuration(500);
		return a;
	}
}
