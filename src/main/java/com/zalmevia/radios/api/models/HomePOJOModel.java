/*
 * Models the home payload: HomePOJOModel wraps a Home holding lists of channels, news and awards.
 * Each Channels entry has its own display fields and an inner Stream with an RTSP address and
 * current and future strings. Every class here is Serializable; because Home, Channels and Stream
 * are non-static inner classes, serializing any of them also writes the enclosing HomePOJOModel.
 * Channels defines value equality, with hashCode on id alone, which List.contains and hash-based
 * collections rely on to match entries.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;
import java.util.List;

public class HomePOJOModel implements Serializable {

    private Home home;

    public HomePOJOModel(Home home) {
        this.home = home;
    }

    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public class Home implements Serializable {

        private List<Channels> channels;
        private List<News> news;
        private List<Awards> awards;

        public Home(List<Channels> channels, List<News> news, List<Awards> awards) {
            this.channels = channels;
            this.news = news;
            this.awards = awards;
        }

        public List<Awards> getAwards() {
            return awards;
        }

        public void setAwards(List<Awards> awards) {
            this.awards = awards;
        }

        public List<News> getNews() {
            return news;
        }

        public void setNews(List<News> news) {
            this.news = news;
        }

        public List<Channels> getChannels() {
            return channels;
        }

        public void setChannels(List<Channels> channels) {
            this.channels = channels;
        }
    }


    public class Channels implements Serializable {
        private int id;
        private int position;
        private String name;
        private String description;
        private String logo;
        private String logoAlternative;
        private String alarmBG;
        private boolean programGuide;
        private Stream stream;
        private String color;
        private String rtsp;

        /**
         * Short form for when only a stream address is at hand. The position stays 0, the
         * description null and programGuide false, and the address is wrapped in a new Stream
         * whose current and future are null.
         */
        public Channels(int id, String logo, String logoAlternative, String alarmBG, String color, String name, String streamRTSP) {
            this.id = id;
            this.logo = logo;
            this.logoAlternative = logoAlternative;
            this.alarmBG = alarmBG;
            this.color = color;
            this.name = name;
            // Stream here is the inner HomePOJOModel.Stream, which shadows the package's top-level
            // Stream class.
            this.stream = new Stream(streamRTSP, null, null);
        }

        public Channels(int id, int position, String name, String description,
                        String logo, String logoAlternative,
                        String alarmBG, boolean programGuide,
                        Stream stream, String color) {
            this.id = id;
            this.position = position;
            this.name = name;
            this.description = description;
            this.logo = logo;
            this.logoAlternative = logoAlternative;
            this.alarmBG = alarmBG;
            this.programGuide = programGuide;
            this.stream = stream;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogoAlternative() {
            return logoAlternative;
        }

        public void setLogoAlternative(String logoAlternative) {
            this.logoAlternative = logoAlternative;
        }

        public boolean isProgramGuide() {
            return programGuide;
        }

        public void setProgramGuide(boolean programGuide) {
            this.programGuide = programGuide;
        }

        public String getAlarmBG() {
            return alarmBG;
        }

        public void setAlarmBG(String alarmBG) {
            this.alarmBG = alarmBG;
        }

        public Stream getStream() {
            return stream;
        }

        public void setStream(Stream stream) {
            this.stream = stream;
        }

        /**
         * Prefers the rtsp field and falls back to the stream's address. For example, with rtsp
         * null and the short constructor given address A, the result is A. Returns null when
         * neither value is set or the stream itself is null.
         */
        public String getRtsp() {

            if (rtsp != null) return rtsp;

            // The private streamRTSP field of the sibling inner class can be read here because
            // both classes are nested in the same top-level class.
            if (getStream() != null && getStream().streamRTSP != null)
                return getStream().streamRTSP;

            return null;
        }

        @Override
        public boolean equals(Object obj) {

            // Any exception falls back to identity comparison. A null argument or another class
            // fails at the cast or the field access, and a null logo, logoAlternative, color or
            // name on this side throws from equalsIgnoreCase. A null field on the other side only
            // makes that one comparison false.
            try {
                Channels comparedChannel = (Channels) obj;

                // Text fields are compared ignoring case, so id 3 named "Rock" equals id 3 named
                // "ROCK" when the logos and color also match. Description, position, stream and
                // programGuide take no part.
                boolean equalsID = this.id == comparedChannel.id;
                boolean equalsLogo = this.logo.equalsIgnoreCase(comparedChannel.logo);
                boolean equalsAlternativeLogo = this.logoAlternative.equalsIgnoreCase(comparedChannel.logoAlternative);
                boolean equalsColor = this.color.equalsIgnoreCase(comparedChannel.color);
                boolean equalsName = this.name.equalsIgnoreCase(comparedChannel.name);

                return equalsID && equalsLogo && equalsAlternativeLogo && equalsColor && equalsName;
            } catch (Exception ex) {
                return super.equals(obj);
            }
        }

        /**
         * Equal channels share their id, so the id alone keeps hashCode consistent with equals.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }


    /**
     * Holds the stream address plus current and future as plain strings. It is separate from the
     * package's Stream class, whose current and future are structured objects.
     */
    public class Stream implements Serializable {

        private String streamRTSP;
        private String current;
        private String future;

        public Stream(String streamRTSP, String current, String future) {
            this.streamRTSP = streamRTSP;
            this.current = current;
            this.future = future;
        }

        public String getStreamRTSP() {
            return streamRTSP;
        }

        public void setStreamRTSP(String streamRTSP) {
            this.streamRTSP = streamRTSP;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getFuture() {
            return future;
        }

        public void setFuture(String future) {
            this.future = future;
        }
    }
}
