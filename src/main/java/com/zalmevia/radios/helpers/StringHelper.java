/*
 * Validates user text against the platform's e-mail pattern.
 */
package com.zalmevia.radios.helpers;

import android.util.Patterns;

/**
 * Checks on text typed by the user.
 */
public class StringHelper {

    /**
     * True when the whole text has the form of an e-mail address, such as name@example.com.
     */
    public static boolean checkIsEmailValid(String email) {
        // matches() needs the whole text to fit, so trailing spaces fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
