/*
 * Wraps a single News item so it can be read and replaced through accessors.
 */
package com.zalmevia.radios.api.models;

public class NewsPOJO {

    News item;

    public NewsPOJO(News item) {
        this.item = item;
    }

    public News getItem() {
        return item;
    }

    public void setItem(News item) {
        this.item = item;
    }
}
