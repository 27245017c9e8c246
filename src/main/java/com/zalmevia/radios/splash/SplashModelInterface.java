/*
 * Contract for a sync request whose listener gets either the parsed data or an error text plus a
 * no-connection flag.
 */
package com.zalmevia.radios.splash;

import android.content.Context;

public interface SplashModelInterface {
    interface OnFinishSyncListener {
        void onFinish(SyncPOJOModel data);

        void onFailure(String error, boolean noConnection);
    }

    void getData(SplashModelInterface.OnFinishSyncListener syncListener, String id, Context context);

}
