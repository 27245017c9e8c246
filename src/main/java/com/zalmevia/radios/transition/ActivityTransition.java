/*
 * Holds two pairs of animation resources, one applied when an activity opens and one when it
 * closes, each passed straight to Activity.overridePendingTransition.
 */
package com.zalmevia.radios.transition;

import android.app.Activity;

/**
 * Simple transition description
 */
public class ActivityTransition {
    private ActivityTransitionSet incoming;
    private ActivityTransitionSet outgoing;

    /**
     * The first two ids are the enter and exit animations used on open; the last two are those
     * used on close.
     */
    public ActivityTransition(int openInIdFront, int openInIdBack, int closeInIdFront, int closeInIdBack) {
        this.incoming = new ActivityTransitionSet(openInIdFront, openInIdBack);
        this.outgoing = new ActivityTransitionSet(closeInIdFront, closeInIdBack);
    }

    public void onCreate(Activity activity) {
        incoming.apply(activity);
    }

    public void finish(Activity activity) {
        outgoing.apply(activity);
    }

    // Internal helper for the transitions
    public class ActivityTransitionSet {
        public final int frontActivity;
        public final int backActivity;
        public ActivityTransitionSet(int frontActivity, int backActivity) {
            this.frontActivity = frontActivity;
            this.backActivity = backActivity;
        }
        /**
         * overridePendingTransition only affects the transition started by the latest
         * startActivity or finish call, so apply must run right after one of them.
         */
        public void apply(Activity activity) {
            activity.overridePendingTransition(frontActivity, backActivity);
        }
    }
}
