/*
 * Describes a stream: two address strings, one Current entry and a list of Future entries, all set
 * by the constructor and exposed read-only. Current and Future share the same nine fields in the
 * same order, and Current adds a subscription value. Both are non-static inner classes, so each
 * instance is bound to an enclosing Stream.
 */
package com.zalmevia.radios.api.models;

import com.google.gson.annotations.SerializedName;
import com.zalmevia.radios.api.Subscribe;

import java.util.List;

public class Stream {

    private String streamRTSP;
    private String streamHTTP_IOS;
    private Current current;
    private List<Future> future;

    /**
     * Stores the future list by reference, so later changes the caller makes to it show through
     * getFutures.
     */
    public Stream(String streamRTSP, String streamHTTP_IOS, Current current, List<Future> future) {
        this.streamRTSP = streamRTSP;
        this.streamHTTP_IOS = streamHTTP_IOS;
        this.current = current;
        this.future = future;
    }

    public String getStreamRTSP() {
        return streamRTSP;
    }

    public String getStreamHTTP_IOS() {
        return streamHTTP_IOS;
    }

    public Current getCurrent() {
        return current;
    }

    /**
     * The getter name is plural while the field is named future. The list is returned as stored,
     * so it is null whenever null was passed in.
     */
    public List<Future> getFutures() {
        return future;
    }

    public class Current {

        private String url;
        private String source;
        private long duration;
        private String title;
        private String artist;
        private String image;
        private String message;
        private String quality;
        private String protocol;
        /**
         * Gson maps the JSON key "subscription" onto this field, so the payload name differs from
         * the Java name subscribe.
         */
        @SerializedName("subscription")
        private Subscribe subscribe;

        /**
         * Takes the subscription value last, after the nine fields shared with Future.
         */
        public Current(String url, String source, long duration, String title, String artist, String image, String message, String quality, String protocol, Subscribe subscribe) {
            this.url = url;
            this.source = source;
            this.duration = duration;
            this.title = title;
            this.artist = artist;
            this.image = image;
            this.message = message;
            this.quality = quality;
            this.protocol = protocol;
            this.subscribe = subscribe;
        }

        public Subscribe getSubscribe() {
            return subscribe;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public long getDuration() {
            return duration;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getQuality() {
            return quality;
        }

        public String getProtocol() {
            return protocol;
        }

    }

    /**
     * Has the same fields and order as Current minus the subscription, so a Future cannot carry
     * one. Its constructor matches Current's first nine parameters.
     */
    public class Future {

        private String url;
        private String source;
        private long duration;
        private String title;
        private String artist;
        private String image;
        private String message;
        private String quality;
        private String protocol;

        public Future(String url, String source, long duration, String title, String artist, String image, String message, String quality, String protocol) {
            this.url = url;
            this.source = source;
            this.duration = duration;
            this.title = title;
            this.artist = artist;
            this.image = image;
            this.message = message;
            this.quality = quality;
            this.protocol = protocol;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public long getDuration() {
            return duration;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getQuality() {
            return quality;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
