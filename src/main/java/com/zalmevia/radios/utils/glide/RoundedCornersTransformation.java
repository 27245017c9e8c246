/*
 * Glide bitmap transformation that redraws the source through a clamped shader into a pooled ARGB
 * bitmap of the same size. Only the LEFT or the TOP pair of corners ends up rounded. The cache
 * key, equals and hashCode all cover radius, margin and corner type, so Glide's caches tell these
 * settings apart.
 */
package com.zalmevia.radios.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners on one side of the image only: LEFT rounds the two
 * left corners, TOP the two top ones. The margin insets the picture on every side and leaves a
 * transparent border.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix of the cache key and of the hash, so this transformation's entries do not collide
     * with another's.
     */
    private static final String ID = "com.zalmevia.radios.utils.glide.RoundedCornersTransformation";

    public enum CornerType {
        LEFT, TOP
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    /**
     * The context is not needed by Glide 4; the radius and margin are in px.
     */
    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used, and the output keeps the source size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha must be on, or the cut corners and the margin would not stay transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at their own positions, so the margin crops the picture
        // rather than shrinking it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float right = width - mMargin;
        float bottom = height - mMargin;
        // All four corners are drawn round, then the side that stays square is painted over with
        // a plain rectangle one radius deep.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, right, bottom), mRadius, mRadius, paint);
        if (mCornerType == CornerType.LEFT) {
            // Example: 200x100, margin 4, radius 10, LEFT. The round rect covers (4,4,196,96),
            // then (186,4,196,96) squares the right corners.
            canvas.drawRect(new RectF(right - mRadius, mMargin, right, bottom), paint);
        } else {
            canvas.drawRect(new RectF(mMargin, bottom - mRadius, right, bottom), paint);
        }
        // Detaches the canvas so it keeps no reference to the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Glide caches transformed images by this key, so it must change with every parameter.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mMargin + mCornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return mRadius == other.mRadius && mMargin == other.mMargin && mCornerType == other.mCornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal objects have equal fields and therefore equal hashes. For example, radius 10,
        // margin 4 and TOP add 100000 + 400 + 1 to the ID hash.
        return ID.hashCode() + mRadius * 10000 + mMargin * 100 + mCornerType.ordinal();
    }
}
