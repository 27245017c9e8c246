/*
 * Declares success-or-failure callbacks that carry a SchemePOJOModel or a message, and two fetch
 * methods keyed by station slug and day. getData reports through ChannelModelInterface's listener,
 * and getDataForSync through the sync listener declared here.
 */
package com.zalmevia.radios.channel.scheme;

import com.zalmevia.radios.channel.ChannelModelInterface;

public interface SchemeModelInterface {

    interface OnFinishListener {
        void onFinish(SchemePOJOModel channelPOJOModel);

        void onFailure(String message);
    }

    interface OnFinishSyncChannelListener {
        void onFinishSync(SchemePOJOModel channelPOJOModel);

        void onFailureSync(String message);
    }

    void getData(ChannelModelInterface.OnFinishListener listener, String station_slug, int day);

    void getDataForSync(SchemeModelInterface.OnFinishSyncChannelListener listener, String station_slug, int day);
}
