/*
 * Decides which AppUpdateHandler callback to fire for an update model by comparing the model's
 * version with the installed app version. One callback runs per parse call. No callback runs when
 * a version cannot be parsed or the package is not found; in that case the exception propagates to
 * the caller.
 */
package com.zalmevia.radios.app_update;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.zalmevia.radios.utils.LogCat;

public abstract class AppUpdateParser
{
    /**
     * Triggers a callback based on version and forced flag
     *
     * @param context Android's context
     * @param model Update model
     * @param handler Update event handler
     */
    public static void parse(@NonNull Context context, @NonNull AppUpdateModel model, @NonNull AppUpdateHandler handler)
            throws PackageManager.NameNotFoundException, SemanticVersionCannotBeParsed {
        // Example: a model at 3.3.0 against an installed 3.2.7 gives GREATER and an update
        // callback; an equal or older model version leads to onNothing.
        if(shouldUpdate(context, model.getVersion()))
        {
            if(model.isForced())
            {
                LogCat.debug("[AppUpdate]", "forced update triggered");

                // getVersion caches its result, so calling it again here does not parse again.
                handler.onForcedUpdate(context, model.getMessage(), model.getVersion(), new RedirectToPlayStoreHelper());
            }
            else
            {
                LogCat.debug("[AppUpdate]", "optional update triggered");

                handler.onOptionalUpdate(context, model.getMessage(), model.getVersion(), new RedirectToPlayStoreHelper());
            }
        }
        else
        {
            LogCat.debug("[AppUpdate]", "no update required");

            handler.onNothing(context);
        }
    }

    private static boolean shouldUpdate(@NonNull Context context, @NonNull SemanticVersion yours)
            throws PackageManager.NameNotFoundException, SemanticVersionCannotBeParsed {
        SemanticVersionComparisionResult comparision = yours.compareToCurrentAppVersion(context);

        // Only a strictly newer remote version counts; SAME and LESSER both mean no update.
        return comparision == SemanticVersionComparisionResult.GREATER;
    }
}
