/*
 * Wraps the channel list that the all-channels request returns as its response body.
 */
package com.zalmevia.radios.channel.all_channels;

import com.zalmevia.radios.api.models.ChannelPOJOModel;

import java.util.ArrayList;

public class AllChannelList {

  /**
   * The getter and setter share this reference, and neither makes a copy.
   */
  private ArrayList<ChannelPOJOModel.Channel> channels;

  public AllChannelList(ArrayList<ChannelPOJOModel.Channel> channels) {
    this.channels = channels;
  }

  public ArrayList<ChannelPOJOModel.Channel> getAllChannelList() {
    return channels;
  }

  public void setAllChannelList(ArrayList<ChannelPOJOModel.Channel> channels) {
    this.channels = channels;
  }
}
