/*
 * Defines the contract between the channel screen and its data source. There are two fetches, each
 * reporting through its own listener with either a success payload or a failure message, plus a
 * fire-and-forget song subscription.
 */
package com.zalmevia.radios.channel;

import com.zalmevia.radios.api.models.ChannelPOJOModel;
import com.zalmevia.radios.api.models.NotificationsPOJO;

public interface ChannelModelInterface {

    interface OnFinishListener {
        void onFinish(ChannelPOJOModel channelPOJOModel);

        /**
         * The message may be null.
         */
        void onFailure(String message);
    }

    interface OnFinishSyncChannelListener {
        void onFinishSync(ChannelSyncPOJOModel channelSyncPOJOModel);

        void onFailureSync(String message);
    }

    void getData(OnFinishListener listener, String localization, int radio);

    void getDataForSync(OnFinishSyncChannelListener listener, String localization, int radio);

    void sendSubscriptionForSong(NotificationsPOJO notificationsPOJO);
}
