package com.zalmevia.radios.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Builds rounded-corner bitmaps and center-crops bitmaps to an exact size.
 */
public class RoundCornerForBitmap {

    /**
     * Draws the bitmap, center-cropped to w x h, with rounded corners.
     * Each corner flag set to true keeps that corner square instead of rounded.
     *
     * @param context
     * @param bitmap
     * @param radiusDp    corner radius in dp
     * @param w
     * @param h
     * @param topLeft
     * @param topRight
     * @param bottomLeft
     * @param bottomRight
     * @return Bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int radiusDp, int w, int h, boolean topLeft,
                                                boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // The output is exactly w x h px. Both must be positive, or Bitmap.createBitmap throws.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Converts the dp radius to pixels. For example, 10 at density 2.0 gives a radius of 20px.
        final float densityMultiplier = context.getResources().getDisplayMetrics().density;

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        //make sure that our rounded corner is scaled appropriately
        final float roundPx = radiusDp * densityMultiplier;

        paint.setAntiAlias(true);
        // Starts fully transparent, so everything outside the drawn shape stays transparent after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's opaque alpha matters: under SRC_IN it acts as a mask and is never
        // visible.
        paint.setColor(color);

        //draw rectangle
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //top left corner
        if (topLeft) {
            // Filling a quadrant covers that corner's rounding, leaving it square. Halves use
            // integer division, so w = 101 splits at 50.
            canvas.drawRect(0, 0, w / 2, h / 2, paint);
        }
        //top right corner
        if (topRight) {
            canvas.drawRect(w / 2, 0, w, h / 2, paint);
        }
        //bottom left corner
        if (bottomLeft) {
            canvas.drawRect(0, h / 2, w / 2, h, paint);
        }
        //bottom right corner
        if (bottomRight) {
            canvas.drawRect(w / 2, h / 2, w, h, paint);
        }

        //keep only the bitmap pixels inside the drawn shape
        paint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        );

        //draw bitmap
        canvas.drawBitmap(centerCrop(bitmap, w, h), 0, 0, paint);

        return output;
    }

    /**
     * Crop the image from center and scaled with specified width and the height
     *
     * @param srcBmp
     * @param dstWidth  desired width
     * @param dstHeight desired height
     * @return Bitmap
     */
    public static Bitmap centerCrop(Bitmap srcBmp, int dstWidth, int dstHeight) {
        // Centers the crop at 0.5, 0.5, the middle of the source in both directions.
        return crop(srcBmp, dstWidth, dstHeight, 0.5f, 0.5f);
    }

    /**
     * crop the source bitmap image
     *
     * @param srcBmp
     * @param dstWidth
     * @param dstHeight
     * @param horizontalCenterPercent
     * @param verticalCenterPercent
     * @return
     */
    public static Bitmap crop(Bitmap srcBmp, int dstWidth, int dstHeight, float horizontalCenterPercent, float verticalCenterPercent) {
        if (horizontalCenterPercent < 0 || horizontalCenterPercent > 1 || verticalCenterPercent < 0 || verticalCenterPercent > 1) {
            throw new IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.");
        }

        int bitmapWidth = srcBmp.getWidth();
        int bitmapHeight = srcBmp.getHeight();

        // When the sizes already match, the source bitmap itself is returned, not a new one.
        if (dstWidth == bitmapWidth && dstHeight == bitmapHeight) {
            return srcBmp;
        }

        float widthMultiplier = (float) dstWidth / (float) bitmapWidth;
        float heightMultiplier = (float) dstHeight / (float) bitmapHeight;

        Matrix matrix = new Matrix();
        // The larger factor makes the scaled image cover both target dimensions, cropping the
        // overflow instead of leaving empty bands. For example, a 200x100 source to 100x100 gives
        // factors 0.5 and 1.0, so the scale is 1.0.
        float scaleMultiplier = Math.max(widthMultiplier, heightMultiplier);
        matrix.setScale(scaleMultiplier, scaleMultiplier);

        // The size of the region taken from the source, in source pixels. In the example above
        // this is 100x100.
        int scaledDstWidth = Math.round((float) dstWidth / scaleMultiplier);
        int scaledDstHeight = Math.round((float) dstHeight / scaleMultiplier);

        // Places the region around the requested center. In the example, x = 0.5 * 200 - 50 = 50.
        int x = (int) (horizontalCenterPercent * (float) bitmapWidth - (int) ((float) scaledDstWidth / 2.0f));
        int y = (int) (verticalCenterPercent * (float) bitmapHeight - (int) ((float) scaledDstHeight / 2.0f));

        // Clamps the region so it stays inside the source bitmap.
        x = Math.max(Math.min(x, bitmapWidth - scaledDstWidth), 0);
        y = Math.max(Math.min(y, bitmapHeight - scaledDstHeight), 0);

        // Filtering smooths the image while the matrix scales the region to the target size.
        return Bitmap.createBitmap(srcBmp, x, y, scaledDstWidth, scaledDstHeight, matrix, true);
    }
}
