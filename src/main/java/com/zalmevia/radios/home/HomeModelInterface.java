/*
 * Contract between the home screen and its data layer: two asynchronous fetches, each reporting
 * success or failure through its own listener interface.
 */
package com.zalmevia.radios.home;

import android.content.Context;

import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;

public interface HomeModelInterface {
    interface OnFinishListener{
        void onFinish(HomePOJOModel homePOJOModel);
        void onFailure(String error, boolean isConnected);
    }

    interface OnFinishSyncChannelListener{
        void onFinishSync(ChannelSyncPOJOModel channelSync);
        void onFailureSync(String error);
    }

    /**
     * Returns before the data arrives; exactly one of onFinish or onFailure follows.
     */
    void getData(final Context context, final OnFinishListener onFinishListener, String lang);

    void getDataForSync(OnFinishSyncChannelListener onFinishListener, String lang, final int channelId);
}
