/*
 * Immutable pair of an image address and the link to open on tap, read through two getters.
 */
package com.zalmevia.radios.models;

/**
 * One picture in radioAct's flipper: the image address and the link a tap opens ("" for none).
 */
public class FlipperItem {

	private String image;
	private String url;

	public FlipperItem(String image, String url) {
		this.image = image;
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
