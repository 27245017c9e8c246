/*
 * Holds one award with its channel and content lists as plain data. AwardPOJO only wraps a single
 * Awards, which carries everything else. Awards and Channel are non-static inner classes, so each
 * instance is tied to an enclosing AwardPOJO and has to be created through one.
 */
package com.zalmevia.radios.api.models;

import java.util.List;

public class AwardPOJO {

    /**
     * Package-private, so code in the same package can read or replace the item without going
     * through the accessors.
     */
    Awards item;

    public AwardPOJO(Awards item) {
        this.item = item;
    }

    public void setItem(Awards item) {
        this.item = item;
    }

    public Awards getItem() {
        return item;
    }

    public class Awards {

        private int id;
        private String title;
        private String description;
        private String link;
        private String image;
        private String data;
        private List<Channel> channel;
        private List<Content> content;

        /**
         * The parameters put data before image, the reverse of the field order above; callers
         * passing positional strings must follow this signature or the two values end up swapped.
         */
        public Awards(int id, String title, String description, String link, String data, String image, List<Channel> channel, List<Content> content) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.link = link;
            this.image = image;
            this.data = data;
            this.channel = channel;
            this.content = content;
        }

        public String getData() {
            return data;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        public List<Channel> getChannel() {
            return channel;
        }

        public List<Content> getContent() {
            return content;
        }
    }


    /**
     * Carries only the identity and logo fields of a channel listed in an Awards, with no stream
     * or program data.
     */
    public class Channel {

        private int id;
        private String name;
        private String logo;
        private String logoAlternative;

        public Channel(int id, String name, String logo, String logoAlternative) {
            this.id = id;
            this.name = name;
            this.logo = logo;
            this.logoAlternative = logoAlternative;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogoAlternative() {
            return logoAlternative;
        }

    }
}
