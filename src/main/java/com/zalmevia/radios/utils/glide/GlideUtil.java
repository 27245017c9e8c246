/*
 * Loads remote images into views with Glide, each public method pairing a URL with a placeholder
 * drawable and a transformation style for one kind of screen item. Placeholders are built once per
 * string key through cached() and kept in the static mCache map for the life of the process, so
 * every later call with the same key reuses the first drawable, whatever width or height it
 * passes. Most placeholders are decoded from a bundled resource and shaped by RoundCornerForBitmap
 * before being wrapped as rounded drawables, and the setRoundedImage and setImage helpers hold the
 * request chains that several methods share.
 */
package com.zalmevia.radios.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zalmevia.radios.R;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.utils.ScreenUtils;

import java.util.HashMap;

/**
 * Marks the class as the application's Glide module, which is what makes the GlideApp and
 * GlideRequest types used below available.
 */
@GlideModule
public class GlideUtil extends AppGlideModule {

    public static final String CACHE_COMMERCIAL = "CACHE_COMMERCIAL";
    public static final String CACHE_AWARDS = "CACHE_AWARDS";
    private static final String CACHE_PRELOAD = "CACHE_PRELOAD";
    private static final String CACHE_PRELOAD_NEWS = "CACHE_PRELOAD_NEWS";
    private static final String CACHE_PRELOAD_POST = "CACHE_PRELOAD_POST";
    private static final String CACHE_PRELOAD_SONG = "CACHE_PRELOAD_SONG";
    /**
     * Maps a key to its placeholder drawable; one drawable instance is shared by every view that
     * uses the key.
     */
    private static final HashMap<String, Drawable> mCache = new HashMap<>();

    /**
     * Plain load with Glide's default caching and no placeholder, error or fallback image.
     */
    public static void glide(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Width and height are in dp and are converted to pixels for the placeholder; all four corner
     * flags are false, so every corner gets the 10 dp radius.
     */
    public static void setRoundCornerImage(String url, final ImageView imageView, int width, int height) {
        Resources resources = RadioSApplication.getInstance().getResources();

        setRoundedImage(imageView, url, cached(CACHE_PRELOAD_POST, () -> {
            Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder);
            return RoundedBitmapDrawableFactory.create(resources, RoundCornerForBitmap.getRoundedCornerBitmap(imageView.getContext(), bm, 10, ScreenUtils.dpToPx(imageView.getContext(), width), ScreenUtils.dpToPx(imageView.getContext(), height), false, false, false, false));
        }));
    }

    /**
     * Unlike the other methods, width goes to the placeholder as raw pixels, while height is
     * scaled by 1.15 and truncated before dp conversion, e.g. height 10 gives 11.5, then 11 dp.
     */
    public static void setCommercialImage(String url, final ImageView imageView, int width, int height) {
        Resources resources = RadioSApplication.getInstance().getResources();

        Drawable drawable = cached(CACHE_COMMERCIAL, () -> {
            Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder);
            return RoundedBitmapDrawableFactory.create(resources, RoundCornerForBitmap.getRoundedCornerBitmap(
                    imageView.getContext(),
                    bm,
                    10,
                    width,
                    ScreenUtils.dpToPx(imageView.getContext(), (int) (height * 1.15d)),
                    false,
                    false,
                    false,
                    false
            ));
        });

        // The request is bound to the application context, so it is not cancelled with the view's
        // screen. Memory cache is skipped but DiskCacheStrategy.ALL keeps both source and
        // transformed results on disk, so repeat loads decode from disk. CenterCrop runs before
        // RoundedCorners(30), so the 30 px corners land on the final cropped frame.
        GlideApp.with(RadioSApplication.getInstance())
                .load(url)
                .error(drawable)
                .placeholder(drawable)
                .fallback(drawable)
                .transforms(new CenterCrop(), new RoundedCorners(30))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Defaults to the rounded placeholder.
     */
    public static void setSongImage(String url, final ImageView imageView) {
        setSongImage(url, imageView, true);
    }

    public static void setSongImage(String url, final ImageView imageView, boolean roundCorner) {
        Context context = imageView.getContext();
        Resources resources = context.getResources();
        // Logs the URL on every call, including a null URL.
        Log.d("IMAGEURLS", "" + url);

        // With roundCorner false the placeholder is null, so nothing shows while loading or for a
        // null URL, yet the loaded image still gets rounded corners in setRoundedImage. The 60
        // radius is in pixels of the decoded square bitmap.
        setRoundedImage(imageView, url, roundCorner ? cached(CACHE_PRELOAD_SONG, () -> {
            Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder_square);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bm);
            roundedBitmapDrawable.setCornerRadius(60);
            return roundedBitmapDrawable;
        }) : null);
    }

    public static void setPostImage(String url, final ImageView imageView) {
        Context context = RadioSApplication.getInstance();

        // Shares the CACHE_PRELOAD key with setGalleryImage, so both get the same unrounded
        // placeholder; no placeholder is set, so it appears only on error or a null URL.
        Drawable drawable = cached(CACHE_PRELOAD, () -> context.getResources().getDrawable(R.drawable.placeholder));

        GlideApp.with(context)
                .load(url)
                .error(drawable)
                .fallback(drawable)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * The view is cast to ImageView, so any other View type throws ClassCastException.
     */
    public static void setGalleryImage(String url, final View imageView) {
        Context context = RadioSApplication.getInstance();
        Drawable drawable = cached(CACHE_PRELOAD, () -> context.getResources().getDrawable(R.drawable.placeholder));

        RequestOptions requestOptions = new RequestOptions();
        // No disk or memory caching means each call fetches from the source; override sizes the
        // decode to the screen's pixel dimensions.
        requestOptions.dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))
                .autoClone();


        GlideApp.with(context)
                .load(url)
                .error(drawable)
                .fallback(drawable)
                .fitCenter()
                .apply(requestOptions)
                .into((ImageView) imageView);

    }

    public static void setNewsImage(String url, final ImageView imageView, int width, int height) {
        Context context = RadioSApplication.getInstance();

        // Corner flags true for top right and bottom right keep those corners square, so only the
        // left corners of the placeholder are rounded.
        Drawable drawable = cached(CACHE_PRELOAD_NEWS, () -> {
            Resources resources = imageView.getContext().getResources();
            Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder);
            return RoundedBitmapDrawableFactory.create(resources, RoundCornerForBitmap.getRoundedCornerBitmap(imageView.getContext(), bm, 10, ScreenUtils.dpToPx(imageView.getContext(), width), ScreenUtils.dpToPx(imageView.getContext(), height), false, true, false, true));
        });

        GlideApp.with(context)
                .load(url)
                .error(drawable)
                .fallback(drawable)
                .skipMemoryCache(true)
                .transforms(
                        new CenterCrop(),
                        new RoundedCornersTransformation(imageView.getContext(), 30, 0, RoundedCornersTransformation.CornerType.LEFT))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void setAwardsImage(Context c, String url, final ImageView imageView, int width, int height) {

        // Width is used as raw pixels and height plus 30 is converted from dp; the bottom flags
        // keep the bottom corners square, so only the top corners get the 15 dp radius.
        Drawable drawable = cached(CACHE_AWARDS, () -> {
            Resources resources = imageView.getContext().getResources();
            Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder);
            return RoundedBitmapDrawableFactory.create(resources, RoundCornerForBitmap.getRoundedCornerBitmap(imageView.getContext(), bm, 15, width, ScreenUtils.dpToPx(imageView.getContext(), height + 30), false, false, true, true));
        });

        // The passed context c is used only for the corner transformation; the request itself is
        // bound to the view's context.
        GlideApp.with(imageView.getContext())
                .load(url)
                .error(drawable)
                .fallback(drawable)
                .skipMemoryCache(true)
                .transforms(
                        new CenterCrop(),
                        new RoundedCornersTransformation(c, 30, 0, RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void setChannelImage(String url, final ImageView imageView) {
        Resources resources = imageView.getContext().getResources();
        // The circular placeholder is stored under the literal key PLACEHOLDER rather than one of
        // the constants.
        setImage(imageView, url, cached("PLACEHOLDER", new Cache() {
            @Override
            public Drawable makeCache() {
                Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.placeholder);
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bm);
                drawable.setCircular(true);
                return drawable;
            }
        }));
    }

    /**
     * Shared by setChannelImage: the loaded image is finished with CircleCrop, and the same
     * drawable serves as error and fallback.
     */
    private static void setImage(ImageView imageView, String url, Drawable drawable) {

        GlideApp.with(imageView.getContext())
                .load(url)
                .error(drawable)
                .fallback(drawable)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * Builds the drawable only on the first lookup of a key; the factory's captured view and sizes
     * from that first call decide the result for all later callers. A factory returning null is
     * run again on the next call.
     */
    private static Drawable cached(String key, Cache cache) {
        if (mCache.get(key) == null) {
            mCache.put(key, cache.makeCache());
        }
        return mCache.get(key);
    }

    private static void setRoundedImage(ImageView imageView, String url, Drawable drawable) {
        // Guards against a view with no context before starting the request.
        if (imageView.getContext() == null) return;
        GlideRequest<Drawable> glideRequest = GlideApp.with(RadioSApplication.getInstance())
                .load(url)
                .placeholder(drawable)
                .fallback(drawable)
                .transforms(new CenterCrop(), new RoundedCorners(30));

        // Placeholder is reapplied only when non-null; a null drawable leaves the view empty while
        // loading.
        if (drawable != null)
            glideRequest.placeholder(drawable);

        glideRequest.into(imageView);
    }

    private interface Modification {
        void modification(GlideRequest requestBuilder);
    }

    /**
     * Factory invoked by cached() at most once per key unless it returns null.
     */
    private interface Cache {
        Drawable makeCache();
    }
}
