/*
 * Keeps one Matrix that maps the drawable into the view and rewrites it on three events. A new
 * drawable or view size refits it, a pinch scales it around the fingers, and a drag while zoomed
 * translates it. After each scale or drag, fixTranslation pulls the image back so no edge shows a
 * gap. setZoom reports only crossings of 1x, and the horizontal scroll check hands a swipe to the
 * pager only at the image's edge.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that fits the view, zooms with a pinch (1x to 4x) and, while zoomed, pans with a drag. The
 * image never leaves a gap at an edge it could fill, and stays centred on an axis where it is
 * smaller than the view.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix;
    /**
     * Scratch buffer for Matrix.getValues, reused so touch handling allocates nothing.
     */
    private final float[] mValues = new float[9];
    /**
     * 1 means the fitted size that fitToView sets, not the drawable's own pixel size.
     */
    private float mZoom = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;
    private AdapterEventImages.OnTouchListener mZoomListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps to the 1x to 4x range. For example, mZoom 3.5 and a factor of 1.5 give 4,
                // so the matrix is scaled by 4 / 3.5, about 1.14, rather than 1.5.
                float zoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = zoom / mZoom;
                setZoom(zoom);
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling around the focus can push an edge inward, and this step re-centres the
                // image or closes the gap.
                fixTranslation();
                return true;
            }
        });
    }

    /**
     * Told true when the image becomes zoomed in and false when it is back at its fitted size.
     */
    public void setOnZoomListener(AdapterEventImages.OnTouchListener listener) {
        mZoomListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor when the layout gives a source, before mMatrix exists.
        if (mMatrix != null) fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below is up to date for this move.
        mScaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from a finger that stays down.
                mLastX = event.getX(index == 0 ? 1 : 0);
                mLastY = event.getY(index == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and while no pinch is running. The last position is still
                // updated below, so the next drag starts without a jump.
                if (!mScaleDetector.isInProgress() && mZoom > 1f) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixTranslation();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        return true;
    }

    /**
     * True when the zoomed image has more to show in that direction: negative means towards its
     * left edge, positive towards its right edge. ExtendedViewPager asks this before it takes a
     * drag as a page swipe.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        if (getDrawable() == null) return false;
        mMatrix.getValues(mValues);
        float x = mValues[Matrix.MTRANS_X];
        float width = getDrawable().getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
        // An image no wider than the view has nothing to scroll to.
        if (width <= getWidth()) return false;
        // Rounding keeps a float remainder such as -0.3 from counting as more to show. For
        // example, with a view of 1080 and an image 2160 wide at x -1080, moving right gives -1080
        // + 2160 = 1080, which is not above 1080, so the answer is false.
        if (direction < 0) return Math.round(x) < 0;
        return Math.round(x + width) > getWidth();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScrollHorizontallyFroyo(direction);
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole image. For example, 2000x1000 in a 1000x1000 view gives
        // 0.5, an image of 1000x500 shifted down by 250.
        float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        // A refit ends any zoom, so a listener that was told zoomed now hears false.
        setZoom(1f);
        setImageMatrix(mMatrix);
    }

    private void fixTranslation() {
        if (getDrawable() == null) return;
        mMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        float dx = fix(mValues[Matrix.MTRANS_X], getWidth(), getDrawable().getIntrinsicWidth() * scale);
        float dy = fix(mValues[Matrix.MTRANS_Y], getHeight(), getDrawable().getIntrinsicHeight() * scale);
        // The shift is added to the current translation rather than replacing it.
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /**
     * The shift that centres content smaller than the view, or else closes a gap at either edge.
     */
    private static float fix(float trans, float viewSize, float contentSize) {
        // Centring example: content 500 in a view of 1000 at trans 100 gives 250 - 100 = 150, so
        // the image ends at 250.
        if (contentSize <= viewSize) return (viewSize - contentSize) / 2f - trans;
        if (trans > 0) return -trans;
        // Example: content 2000, view 1000, trans -1200 leaves 200 uncovered on the right, so the
        // shift is 200 and trans ends at -1000.
        if (trans + contentSize < viewSize) return viewSize - contentSize - trans;
        return 0;
    }

    private void setZoom(float zoom) {
        boolean wasZoomed = mZoom > 1f;
        mZoom = zoom;
        // Only a crossing of 1x is reported, not every step of a pinch.
        if (mZoomListener != null && wasZoomed != zoom > 1f) {
            mZoomListener.onTouch(zoom > 1f);
        }
    }
}
