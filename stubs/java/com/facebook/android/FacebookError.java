// Stand-in for the legacy Facebook Android SDK's com.facebook.android.FacebookError (removed in SDK 4.0):
// an error answer from Facebook, which the stand-in never receives.
package com.facebook.android;

/**
 * Unlike the SDK class, this stub has no constructor taking a message and no error code or type.
 */
public class FacebookError extends RuntimeException {
}
