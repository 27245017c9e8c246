/*
 * Immutable value object for one news item: all eight fields are set in the constructor, in
 * declaration order, and read only through getters.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;

/**
 * One news item, as listed in home and channel responses and returned by news/{id}. Serializable
 * because HomePOJOModel keeps it in its list. The date reads "dd-MM-yyyy HH:mm:ss", the
 * description is HTML, and a dataType of "sponsor" marks an ad row whose link is opened on tap.
 */
public class News implements Serializable {

    private int id;
    private String title;
    private String image;
    /**
     * Kept apart from image, so list rows and full views can load different sizes.
     */
    private String thumbnailImage;
    /**
     * Kept as text in the day-first pattern above, so sorting it as a string does not give time
     * order.
     */
    private String date;
    private String description;
    /**
     * Compare it with "sponsor" using equals; any other value is an ordinary news row.
     */
    private String dataType;
    private String link;

    public News(int id, String title, String image, String thumbnailImage, String date, String description, String dataType, String link) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.thumbnailImage = thumbnailImage;
        this.date = date;
        this.description = description;
        this.dataType = dataType;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDataType() {
        return dataType;
    }

    public String getLink() {
        return link;
    }
}
