/*
 * Callbacks that AppUpdateParser.parse fires, one per successful call: forced or optional when the
 * remote version is newer than the installed one, otherwise onNothing.
 */
package com.zalmevia.radios.app_update;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AppUpdateHandler
{
	void onOptionalUpdate(@NonNull Context context, @NonNull String message, @NonNull SemanticVersion requiredVersion, RedirectToPlayStoreHelper helper);
	void onForcedUpdate(@NonNull Context context, @NonNull String message, @NonNull SemanticVersion requiredVersion, RedirectToPlayStoreHelper helper);
	void onNothing(@NonNull Context context);
}
