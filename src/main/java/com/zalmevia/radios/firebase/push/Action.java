/*
 * Maps push action names to constants, with UNKNOWN as the fallback.
 */
package com.zalmevia.radios.firebase.push;

public enum  Action {
    EVENT("event"),
    NEWS("news"),
    OFFER("offer"),
    UNKNOWN("unknown");

    private String actionName;

    Action(String actionName) {
        this.actionName = actionName;
    }

    public static Action fromString(String action) {
        if (action != null) {
            for (Action b: values()) {
                // Comparison ignores case, so "News" gives NEWS; null or unmatched text falls
                // through to UNKNOWN.
                if (b.actionName.toLowerCase().equalsIgnoreCase(action.toLowerCase())) {
                    return b;
                }
            }
        }

        return UNKNOWN;
    }
}
