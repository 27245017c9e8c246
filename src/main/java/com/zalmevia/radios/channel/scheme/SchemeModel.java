package com.zalmevia.radios.channel.scheme;

import com.zalmevia.radios.channel.ChannelModelInterface;

/**
 * The third argument is the day, named "day" in the interface.
 */
public class SchemeModel implements SchemeModelInterface {
    @Override
    public void getData(ChannelModelInterface.OnFinishListener listener, String station_slug, int selectedIndex) {
    }

    @Override
    public void getDataForSync(SchemeModelInterface.OnFinishSyncChannelListener listener, String station_slug, int selectedIndex) {
    }
}
