/*
 * Contract for loading the channel list asynchronously, reporting either the parsed list or a
 * failure message to a listener.
 */
package com.zalmevia.radios.channel.all_channels;

public interface AllChannelsModelInterface {

  interface OnFinishListener {

    void onFinish(AllChannelList response);

    void onFailure(String message);
  }

  void getChannelData(OnFinishListener listener);
}
