/*
 * Loads images from URLs into ImageViews off the UI thread, keeping decoded bitmaps in memory
 * through soft references and, when enabled, as PNG files in a cache directory. getWebImage serves
 * a view straight from the memory map when it can; otherwise it shows a placeholder and pushes the
 * request onto a stack. A single background thread, started on first use, drains that stack
 * newest-first. For each request it reads the disk cache or downloads (optionally scaling),
 * records the result in the map, and posts it to the UI thread only if the view's tag still equals
 * the requested URI. threadRunning, interrupt and join let terminate and die stop that thread.
 */
package com.zalmevia.radios.extendables;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalmevia.radios.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TimerTask;

public class ImageManager {

	// The loader thread fills it while the UI thread reads and clears it.
	private Map<String, SoftReference<Bitmap>> webImageMap = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Requests waiting for the loader thread; its stack is also the monitor that queueImage's
	 * notifyAll and the loader's wait share.
	 */
	private ImageQueue imageQueue = new ImageQueue();
	/**
	 * A Java thread can be started only once, so this manager has exactly one loader for its
	 * lifetime.
	 */
	private Thread imageLoaderThread = new Thread(new ImageQueueManager());
	/**
	 * Shown for a URI equal to dontLoadImageWithThisName; the constructor sets it to null, so such
	 * a view gets setImageBitmap(null).
	 */
	private Bitmap noImage;
	private boolean inDither = true;
	/**
	 * Checked by the loader at the top of every pass; cleared by terminate and die.
	 */
	private boolean threadRunning = true;
	/**
	 * Set only by the loader, when its loop exits without an InterruptedException.
	 */
	private boolean diedGracefully = false;
	private boolean cacheImages;
	private File cacheDir;
	private String dontLoadImageWithThisName = "";

	/**
	 * Prepares the loader thread without starting it. The cache directory goes on external storage
	 * when it is mounted, otherwise in the app's internal cache directory, and is created if
	 * missing.
	 */
	public ImageManager(Context context, boolean cacheImages) {
		this.cacheImages = cacheImages;

		imageLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		imageLoaderThread.setName("ImageLoaderThread");

		// Find the dir to save cached images
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir, "data/radios" + File.separator + "RadioS");
		} else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();

		noImage = null;
	}

	/**
	 * Touches the ImageView directly, so it must run on the UI thread. A memory hit needs both the
	 * key and a referent not yet collected; a cleared soft reference falls through to a new load.
	 */
	public void getWebImage(ImageReference imageReference) {
		Boolean imageFound = false;

		// Check if we have the image cached in memory
		if (imageReference.getImageURI().equals(this.dontLoadImageWithThisName)) {
			Log.d("MV", "MV: Ulazak u kod noImage !!!");
			imageReference.getImageView().setImageBitmap(noImage);
			imageFound = true;
		} else if (webImageMap.containsKey(imageReference.getImageURI())) {
			Bitmap myBitmap = webImageMap.get(imageReference.getImageURI()).get();
			if (myBitmap != null) {
				imageReference.getImageView().setImageBitmap(myBitmap);
				imageFound = true;
			}
		}

		if (!imageFound) {
			Log.d("MV", "MV: Ulazak u kod queueImage !!!");
			queueImage(imageReference);
			// The placeholder stays until BitmapDisplayer replaces it; loadingImageId defaults to
			// R.drawable.icon.
			imageReference.getImageView().setImageResource(imageReference.loadingImageId);
		}
	}

	/**
	 * Called on the loader thread; the view's context is cast to Activity to reach runOnUiThread,
	 * so a non-Activity context throws ClassCastException.
	 */
	private void displayImage(ImageReference imageToLoad, Bitmap bitmap) {
		BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bitmap, imageToLoad);
		Activity a = (Activity) imageToLoad.imageView.getContext();
		a.runOnUiThread(bmpDisplayer);
	}

	public boolean isInDither() {
		return inDither;
	}

	public void setInDither(boolean inDither) {
		this.inDither = inDither;
	}

	public void setThreadRunning(boolean val) {
		this.threadRunning = val;
	}

	/**
	 * Reads only the header (inJustDecodeBounds) for the source size and lets imageDimensions fill
	 * in the target size. It then returns the larger of the rounded-up ratios, or -1 when the
	 * source is narrower than the target. Example: an 800x600 source with scaleToWidth 200 gives
	 * height 150, ratios 4 and 4, so 4.
	 */
	private int computeSampleSize(InputStream fis, ImageReference imageToLoad) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(fis, null, opts);

		double currWidth = opts.outWidth;
		double currHeight = opts.outHeight;

		imageDimensions((int) currWidth, (int) currHeight, imageToLoad);

		int yRatio = (int) Math.ceil(currHeight / imageToLoad.scaleToHeight);
		int xRatio = (int) Math.ceil(currWidth / imageToLoad.scaleToWidth);

		// -1 makes getBitmap leave inSampleSize unset, so the stream decodes at full size.
		if (currWidth < imageToLoad.scaleToWidth) {// If not convert to smaller, leave as is.
			return -1;
		} else {
			return Math.max(xRatio, yRatio);
		}

	}

	/**
	 * Here the parameters scaleToWidth and scaleToHeight hold the source size. In percent mode the
	 * requested values first become pixels of DisplayHelper.Screen. A set width derives the height
	 * from the aspect ratio (200 on 800x600 gives 150). If both are set, the width then comes back
	 * from that height (150*800/600 = 200), so the width decides. The flags are read before the
	 * percent conversion.
	 */
	private void imageDimensions(int scaleToWidth, int scaleToHeight,
			ImageReference imageToLoad) {
		boolean updateWidth = (imageToLoad.scaleToWidth > 0);
		boolean updateHeight = (imageToLoad.scaleToHeight > 0);

		if (imageToLoad.isScaleInPercent()) {
			if (imageToLoad.scaleToWidth > 0)
				imageToLoad.scaleToWidth = (DisplayHelper.Screen.width * imageToLoad.scaleToWidth) / 100;
			if (imageToLoad.scaleToHeight > 0)
				imageToLoad.scaleToHeight = (DisplayHelper.Screen.height * imageToLoad.scaleToHeight) / 100;
		}

		if (updateWidth) {// only scale image if user set at least width

			imageToLoad.scaleToHeight = (int) ((imageToLoad.scaleToWidth * scaleToHeight) / scaleToWidth);
		}

		if (updateHeight) {// only scale image if user set at least height

			imageToLoad.scaleToWidth = (int) ((imageToLoad.scaleToHeight * scaleToWidth) / scaleToHeight);
		}

	}

	/**
	 * Drops older requests for the same view (compared by identity), so a reused view loads only
	 * its latest URI. Pushing makes the newest request load first, and notifyAll wakes a loader
	 * waiting on an empty stack.
	 */
	private void queueImage(ImageReference imageToLoad) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		imageQueue.removeAllInstancesOf(imageToLoad.getImageView());

		synchronized (imageQueue.imageRefs) {
			imageQueue.imageRefs.push( imageToLoad);
			imageQueue.imageRefs.notifyAll();
		}

		// Start thread if it's not started yet
		if (imageLoaderThread.getState() == Thread.State.NEW) {
			imageLoaderThread.start();
		}
	}

	/**
	 * Runs on the loader thread. A decodable file in cacheDir is returned as is, and it already
	 * holds the bitmap as it was scaled when written. The scaled path opens the URL twice because
	 * the bounds pass consumes the first stream, and createScaledBitmap makes the result exactly
	 * scaleToWidth x scaleToHeight. Any exception is logged and the current b, possibly null, is
	 * returned.
	 */
	private Bitmap getBitmap(ImageReference imageToLoad) {
		Bitmap b = null;
		String myFilename = urlIntoFileName(imageToLoad.getImageURI());
		File f = new File(cacheDir, myFilename);

		// Is the bitmap in our cache?
		b = BitmapFactory.decodeFile(f.getPath());

		if (b != null) {
			return b;
		} else {

			// Nope, not in cache, must download from web.

			try {
				// Scale the image down if requested, to save memory.
				if (!imageToLoad.getDoScale()) {
					b = BitmapFactory.decodeStream(new URL(imageToLoad.getImageURI()).openConnection().getInputStream());
				} else {
					InputStream fis;
					fis = new URL(imageToLoad.getImageURI()).openStream();
					int sampleSize = computeSampleSize(fis, imageToLoad);
					fis.close();

					fis = new URL(imageToLoad.getImageURI()).openStream();
					BitmapFactory.Options newBmpOptions = new BitmapFactory.Options();
					// BitmapFactory decodes at about 1/sampleSize per side; dithering is applied
					// only together with sampling.
					if (sampleSize > 0) {
						newBmpOptions.inSampleSize = sampleSize;
						newBmpOptions.inDither = isInDither();
					}
					newBmpOptions.inScaled = false;
					b = BitmapFactory.decodeStream(fis, null, newBmpOptions);
					b = Bitmap.createScaledBitmap(b, imageToLoad.scaleToWidth,
							imageToLoad.scaleToHeight, true);
					fis.close();
				}

				if (cacheImages)
					writeFile(b, f);

				return b;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		return b;
	}

	private String urlIntoFileName(String url) {
		// Should probably use a hashfunction instead!
		String[] ext = url.split("\\."); // Find the file extension

		String extension = ext[ext.length - 1];

		String filename = url;
		filename = filename.replaceAll("http", "");
		filename = filename.replaceAll(":", "");
		filename = filename.replaceAll("/", "_");
		filename = filename.replaceAll("\\.", "_");

		return filename + "." + extension;
	}

	/**
	 * Writes the bitmap as PNG; errors are only logged, and the stream is closed in finally
	 * whatever happens.
	 */
	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Empties the memory map, then deletes each file directly inside cacheDir.
	 */
	public void clearCache() {
		webImageMap.clear();

		// listFiles gives null when the folder is missing or unreadable: nothing to delete then.
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	/**
	 * Clearing the flag ends the loop at its next check, interrupt frees a loader parked in
	 * wait(), and join blocks until it exits. Nothing happens if the thread never started or has
	 * already ended.
	 */
	public void terminate() {
		if (imageLoaderThread.isAlive()) {
				setThreadRunning(false);
				imageLoaderThread.interrupt();
				try {
					imageLoaderThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}

	
	/**
	 * Clears the flag without interrupting. Each join waits at most one second; the loop repeats
	 * only when this caller is interrupted, and it returns after the first join that completes,
	 * whether or not the loader has ended.
	 */
	public void die() {
		long time_interval = 1000;
		while (true) {
			try {
				setThreadRunning(false);
				imageLoaderThread.join(time_interval);
				break;
			} catch (InterruptedException e) {
			}
		}
		return;
	}

	
	/**
	 * Pending requests as a stack, so the latest request is served first.
	 */
	private class ImageQueue {
		private Stack<ImageReference> imageRefs = new Stack<ImageReference>();

		/**
		 * The index advances only when nothing was removed, because remove shifts the later
		 * elements down into slot i.
		 */
		public void removeAllInstancesOf(ImageView v) {
			// Under the queue's lock, so the loader thread pops nothing between size and get.
			synchronized (imageRefs) {
				for (int i = 0; i < imageRefs.size(); ) {
					if (imageRefs.get(i).getImageView() == v) {
						try {
							imageRefs.remove(i);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					else
						i++;
				}
			}
			
		}
	}

	/**
	 * One request: URI, target view, scaling settings and placeholder. The scale fields are
	 * public, and imageDimensions overwrites them with pixel sizes during loading.
	 */
	public static class ImageReference {

		private String imageURI;
		private ImageView imageView;
		/**
		 * getBitmap scales only when this is true; neither constructor sets it, not even the one
		 * taking sizes.
		 */
		private boolean doScale = false;
		
		/**
		 * When true, scaleToWidth and scaleToHeight are percentages of the DisplayHelper.Screen
		 * size.
		 */
		private boolean scaleInPercent = false;
		public int scaleToWidth = 0;
		public int scaleToHeight = 0;
		
        private int loadingImageIdDefault = R.drawable.icon;

        /**
         * Both placeholders are R.drawable.icon; setLoadingImageAlt switches to this one.
         */
        private int loadingImageIdAlt = R.drawable.icon;

		private int loadingImageId = loadingImageIdDefault;

		public ImageReference(String imageURI, ImageView imageView) {
			this.imageURI = imageURI;
			this.imageView = imageView;
		}

		public ImageReference(String imageURI, ImageView imageView, int scaleToWidth, int scaleToHeight) {
			this.imageURI = imageURI;
			this.imageView = imageView;
			this.scaleToWidth = scaleToWidth;
			this.scaleToHeight = scaleToHeight;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public String getImageURI() {
			return imageURI;
		}

		public boolean getDoScale() {
			return doScale;
		}

		public void setDoScale(boolean value) {
			doScale = value;
		}

		public boolean isScaleInPercent() {
			return scaleInPercent;
		}

		public void setScaleInPercent(boolean scaleInPercent) {
			this.scaleInPercent = scaleInPercent;
		}

		public void setLoadingImageId(int loadingImageId) {
			this.loadingImageId = loadingImageId;
		}

		public void setLoadingImageAlt() {
			loadingImageId = loadingImageIdAlt;
		}
	}

	/**
	 * Waits on the stack while it is empty, pops the newest request, loads it and caches it. It
	 * shows the image only when the view's tag is a String equal to the URI, so callers must
	 * setTag(uri) on the view, or the image is cached but never shown. A tag of another type makes
	 * the cast throw. An InterruptedException from wait ends the thread.
	 */
	private class ImageQueueManager implements Runnable {
		@Override
		public void run() {
			try {
				while (threadRunning) {
					// wait if queue is empty
					if (imageQueue.imageRefs.size() == 0) {
						synchronized (imageQueue.imageRefs) {
							imageQueue.imageRefs.wait();
						}
					}

					// are there any images to load?
					if (imageQueue.imageRefs.size() != 0) {
						ImageReference imageToLoad;

						synchronized (imageQueue.imageRefs) {
							imageToLoad = imageQueue.imageRefs.pop();
						}

						Bitmap bmp = getBitmap(imageToLoad);
						// Stored even when bmp is null; getWebImage treats the null referent as a
						// miss and queues the image again.
						webImageMap.put(imageToLoad.getImageURI(), new SoftReference<Bitmap>(bmp));

						Object tag = imageToLoad.imageView.getTag();

						// Make sure we have the right view
						if (tag != null && ((String) tag).equals(imageToLoad.getImageURI())) {
							ImageManager.this.displayImage(imageToLoad, bmp);
						}
					}

					// Thread.interrupted() also clears the interrupt flag it reads.
					if (imageLoaderThread.isInterrupted() || Thread.interrupted()){
						break;
                    }
				}

				diedGracefully = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the UI thread; a null bitmap leaves the placeholder in place.
	 */
	private class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageReference imageReference;

		public BitmapDisplayer(Bitmap bitmap, ImageReference imageReference) {
			this.bitmap = bitmap;
			this.imageReference = imageReference;
		}

		public void run() {
			if (bitmap != null) {
				imageReference.getImageView().setImageBitmap(bitmap);
				imageReference.getImageView().setVisibility(View.VISIBLE);
			} else if (imageReference.getImageURI().equals("")) {
			}
		}
	}
	
	/**
	 * A TimerTask that starts the AnimationDrawable set as the view's background. A background
	 * that is null or of another type throws, and the exception is swallowed.
	 */
	class MyAnimationRoutine extends TimerTask {
		private ImageView myImageView;

		MyAnimationRoutine(ImageView myImageView) {
			this.myImageView = myImageView;
		}
		
		public void run() {
			try {
				AnimationDrawable frameAnimation = 
					(AnimationDrawable) 
						myImageView.getBackground();
				frameAnimation.start();
			} catch(Exception e){}
	    }
	}
}
