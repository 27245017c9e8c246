package com.zalmevia.radios.app_update;

/**
 * Handed to every update callback by AppUpdateParser. Nothing calls a member of it:
 * SplashActivity sends the user to the store through RedirectAction.redirectToPlayStore.
 */
public class RedirectToPlayStoreHelper {
}
