/*
 * Immutable pair of an award id and its image path, read only through the two getters; with no
 * setters, both values are fixed at construction.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;

/**
 * Short award entry of the home and channel lists: the id opens awards/{id}, the image is a
 * server-relative path. Serializable because HomePOJOModel keeps it in its list.
 */
public class Awards implements Serializable {

    private int id;
    private String image;

    public Awards(int id, String image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
