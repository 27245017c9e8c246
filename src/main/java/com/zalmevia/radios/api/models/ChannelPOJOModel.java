/*
 * Models the detail of one channel. ChannelPOJOModel wraps a Channel, which holds the channel's
 * display fields, a Stream, and lists of news, awards and frequencies. Stream here resolves to the
 * top-level Stream class of this package, while Channel and Frequencies are non-static inner
 * classes that need an enclosing ChannelPOJOModel. Apart from the wrapper's channel, logoBG is the
 * only field that can change after construction.
 */
package com.zalmevia.radios.api.models;

import java.util.List;

public class ChannelPOJOModel {

    private Channel channel;

    public ChannelPOJOModel(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public class Channel {

        private int id;
        private int position;
        private String name;
        private String description;
        private String logo;
        private String logoAlternative;
        private String logoBG;
        private boolean programGuide;
        private Stream stream;
        private List<News> news;
        private List<Awards> awards;
        private List<Frequencies> frequencies;
        private String color;

        /**
         * Takes thirteen arguments in the same order as the fields. The stream and lists are
         * stored by reference, so later changes the caller makes to them show through the getters.
         */
        public Channel(int id, int position, String name, String description, String logo, String logoAlternative, String logoBG, boolean programGuide, Stream stream, List<News> news, List<Awards> awards, List<Frequencies> frequencies, String color) {
            this.id = id;
            this.position = position;
            this.name = name;
            this.description = description;
            this.logo = logo;
            this.logoAlternative = logoAlternative;
            this.logoBG = logoBG;
            this.programGuide = programGuide;
            this.stream = stream;
            this.news = news;
            this.awards = awards;
            this.frequencies = frequencies;
            this.color = color;
        }

        /**
         * Replaces the background logo in place, so every holder of this Channel reference sees
         * the new value.
         */
        public void setLogoBG(String logoBG) {
            this.logoBG = logoBG;
        }

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogoAlternative() {
            return logoAlternative;
        }

        public String getLogoBG() {
            return logoBG;
        }

        public boolean isProgramGuide() {
            return programGuide;
        }

        public Stream getStream() {
            return stream;
        }

        public List<News> getNews() {
            return news;
        }

        public List<Awards> getAwards() {
            return awards;
        }

        public List<Frequencies> getFrequencies() {
            return frequencies;
        }
    }


    /**
     * One frequency entry. The frequency is a double, so fractional values such as 101.5 are held
     * without rounding to an integer.
     */
    public class Frequencies {

        private int id;
        private String location;
        private String title;
        private double frequency;

        public Frequencies(int id, String location, String title, double frequency) {
            this.id = id;
            this.location = location;
            this.title = title;
            this.frequency = frequency;
        }

        public int getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getTitle() {
            return title;
        }

        public double getFrequency() {
            return frequency;
        }
    }
}
