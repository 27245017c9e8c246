/*
 * Adds nothing: it builds the same single-thread, cached loader as ImageLoader.
 */
package com.zalmevia.radios;

import android.content.Context;

/**
 * The same loader as ImageLoader, under the name LazyAdapter2 (news rows) uses.
 */
public class ImageLoader2 extends ImageLoader {

	public ImageLoader2(Context context) {
		super(context);
	}
}
