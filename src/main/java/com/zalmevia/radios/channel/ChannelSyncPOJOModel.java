/*
 * Holds the single stream carried by a channel sync response, set once in the constructor.
 */
package com.zalmevia.radios.channel;

import com.zalmevia.radios.api.models.Stream;

/* channel/{id}/sync */
public class ChannelSyncPOJOModel {

    private Stream stream;

    public ChannelSyncPOJOModel(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }
}
