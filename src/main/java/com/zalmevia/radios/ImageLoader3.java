/*
 * Adds nothing to ImageLoader; each instance still gets its own cache and worker thread.
 */
package com.zalmevia.radios;

import android.content.Context;

/**
 * The same loader as ImageLoader, under the name PrikazEmisije (the show picture) uses.
 */
public class ImageLoader3 extends ImageLoader {

	public ImageLoader3(Context context) {
		super(context);
	}
}
