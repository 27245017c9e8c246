/*
 * Implements SchemeModelInterface with methods that return at once without calling the listener
 * passed in, so callers receive neither a result nor a failure.
 */
package com.zalmevia.radios.channel.scheme;

import com.zalmevia.radios.channel.ChannelModelInterface;

public class SchemeModel implements SchemeModelInterface {
    @Override
    public void getData(ChannelModelInterface.OnFinishListener listener, String station_slug, int day) {
    }

    @Override
    public void getDataForSync(SchemeModelInterface.OnFinishSyncChannelListener listener, String station_slug, int day) {
    }
}
