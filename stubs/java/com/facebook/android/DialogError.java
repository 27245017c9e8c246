// Stand-in for the legacy Facebook Android SDK's com.facebook.android.DialogError (removed in SDK 4.0):
// an error of the sign-in dialog, which the stand-in Facebook never shows.
package com.facebook.android;

/**
 * Has no message, error code or failing URL, unlike the real DialogError.
 */
public class DialogError extends Throwable {
}
