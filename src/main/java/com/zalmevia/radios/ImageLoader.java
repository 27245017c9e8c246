/*
 * Shows remote pictures in ImageViews. DisplayImage answers from the in-memory LRU cache at once;
 * otherwise it queues load on a single worker thread, which downloads, decodes and caches the
 * picture and hands it back on the UI thread. The URL tag on the view decides whether that late
 * result still belongs to it. After stopThread the pool is shut down and rejects new work, so
 * DisplayImage must not be called again.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads list pictures off the UI thread and keeps them in memory. Callers tag each ImageView with
 * its URL first; a recycled row whose tag has changed meanwhile does not get the old picture.
 */
public class ImageLoader {

	// An eighth of the heap, counted in bytes; the least recently shown pictures go first.
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		protected int sizeOf(String key, Bitmap value) {
			// Weighs each entry by its pixel bytes, so the limit counts memory rather than
			// pictures.
			return value.getByteCount();
		}
	};
	// One thread, in order of request.
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public ImageLoader(Context context) {
		// Only ProgramPrikaz calls stopThread, so an idle thread ends by itself after 10 s.
		worker.allowCoreThreadTimeOut(true);
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		// Setting the view first (to null on a miss) keeps a recycled row from showing its
		// previous picture while the new one loads.
		Bitmap bitmap = url == null ? null : cache.get(url);
		imageView.setImageBitmap(bitmap);
		if (bitmap != null || url == null || url.length() == 0) return;
		worker.execute(new Runnable() {
			public void run() {
				final Bitmap b = load(url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The tag check drops the result when the view was reused for another URL
						// meanwhile; b is null after a failed load, which leaves the view empty.
						if (url.equals(imageView.getTag())) imageView.setImageBitmap(b);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		// Checked again on the worker, because the same URL may be queued twice before its first
		// download reaches the cache.
		Bitmap b = cache.get(url);
		if (b != null) return b;
		try {
			InputStream in = new URL(url).openStream();
			b = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.d("ImageLoader", url + ": " + e);
		}
		// Failed loads are not cached, so the next request for that URL tries again.
		if (b != null) cache.put(url, b);
		return b;
	}

	/** Drops the pictures still waiting; called when the list's screen is destroyed. */
	public void stopThread() {
		worker.shutdownNow();
	}
}
