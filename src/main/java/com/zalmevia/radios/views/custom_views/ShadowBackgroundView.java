/*
 * A Drawable that paints an oval, a rounded rectangle or a top half-circle in a background color,
 * with an optional blurred shadow and an optional bitmap centered on the canvas. onBoundsChange
 * derives two rectangles from the bounds, an outer one for the shadow and an inner one for the
 * fill, and draw picks the shape from mShape. Setters change the shadow, color, shape and
 * selection state and call invalidateSelf so the host redraws; setSelected ties shadow visibility
 * to selection. Static helpers build StateListDrawable selectors for plain colors and tab
 * backgrounds.
 */
package com.zalmevia.radios.views.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zalmevia.radios.R;

/**
 * Custom shape Drawable.
 */

public class ShadowBackgroundView extends Drawable {

	/**
	 * Values for setShape; with any other value, draw paints only the bitmap.
	 */
	public static final int SHAPE_OVAL = 1;
	public static final int SHAPE_RECTANGLE = 2;
	public static final int SHAPE_HALF_CIRCLE = 3;
	
	
	private static final float SHADOW_DEFAULT = 2f;
	private static final float CORNER_RADIUS_DEFAULT = 10f;
	private static final int DEFAULT_SHADOW_ALPHA = 70;
	
	private boolean mShowShadow = true;
	private boolean mIsSelected;
	private boolean mShowBitmapOnlyWhenSelected;
	
	private float mShadowDx;
	private float mShadowDy;
	private float mShadowAngle;
	private float mCornerRadius;
	
	/**
	 * Serves as the blur radius of the shadow and as the base inset used in onBoundsChange. It is
	 * fixed at construction.
	 */
	private final float mShadowOffset;
	
	private final Paint mPaint;
	private final Paint mShadowPaint;
	private final Paint mBackgroundPaint;
	
	private Bitmap mBitmap;
	private Shader mColorShader;
	/**
	 * mRectGlobal holds the shadow outline and mRectF the fill outline; both are recomputed on
	 * every bounds change.
	 */
	private final RectF mRectGlobal, mRectF;
	
	private int mShape = SHAPE_RECTANGLE;
	
	private int mBGColor;
	private int mShadowAlpha;

	
	
	/**
	 * Constructor with default offset
	 * @param shadowSize
	 * @param bgColor
	 */
	public ShadowBackgroundView(float shadowSize, int bgColor) {
		// Uses an offset of SHADOW_DEFAULT, 2 px, on both axes.
		this(SHADOW_DEFAULT, SHADOW_DEFAULT, SHADOW_DEFAULT, shadowSize, bgColor);
	}
	
	
	
	
	/**
	 * Constructor with offset
	 * @param shadowDx
	 * @param shadowDy
	 * @param shadowSize
	 * @param bgColor
	 */
	public ShadowBackgroundView(float shadowDx, float shadowDy, float shadowSize, int bgColor) {
		this(shadowDx, shadowDy, SHADOW_DEFAULT, shadowSize, bgColor);
	}
	
	
	
	
	/**
	 * Full Constructor
	 * @param shadowDx
	 * @param shadowDy
	 * @param shadowAlpha
	 * @param shadowSize
	 * @param bgColor
	 */
	public ShadowBackgroundView(float shadowDx, 
								float shadowDy, 
								float shadowAlpha,
								float shadowSize, 
								int bgColor) {
		super();
		
		this.mShadowDx = shadowDx;
		this.mShadowDy = shadowDy;
		this.mShadowOffset = shadowSize;
		this.mBGColor = bgColor;
		// Shadow alpha starts at DEFAULT_SHADOW_ALPHA, 70 of 255; setShadowAlpha changes it later.
		this.mShadowAlpha = DEFAULT_SHADOW_ALPHA;
		
		mRectF = new RectF();
		mRectGlobal = new RectF();
		mPaint = new Paint();
		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shadow paint copies mPaint before anti-aliasing and dither are turned on for mPaint,
		// so it sets its own anti-aliasing below.
		mShadowPaint = new Paint(mPaint);
		
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		
		mBackgroundPaint.setColor(mBGColor);
		
		mShadowPaint.setColor(Color.WHITE);
		mShadowPaint.setAlpha(mShadowAlpha);
		mShadowPaint.setAntiAlias(true);
		
		// The shadow paint itself is white at low alpha, while its shadow layer uses the
		// background color, blurred by mShadowOffset and shifted by dx and dy, so the shadow takes
		// the fill's hue.
		mShadowPaint.setShadowLayer(mShadowOffset, 
									mShadowDx, 
									mShadowDy, 
									mBGColor);
		
		mCornerRadius = CORNER_RADIUS_DEFAULT;
		
	}

	
	
	@Override
	public void draw(Canvas canvas) {

		switch (mShape) {

		case SHAPE_OVAL:

			// The shadow uses the outer rectangle and the fill uses the inner one, so the shadow
			// shows in the band between them, for example a 10 px ring when the offset is 10.
			if (mShowShadow)
				canvas.drawOval(mRectGlobal, mShadowPaint);
			
			canvas.drawOval(mRectF, mBackgroundPaint);
			
			break;

		case SHAPE_RECTANGLE:

			if (mShowShadow)
				canvas.drawRoundRect(mRectGlobal, mCornerRadius, mCornerRadius, mShadowPaint);
			
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mBackgroundPaint);
			break;

		case SHAPE_HALF_CIRCLE:

			if (mShowShadow) {

				// This shape ignores the bounds and both rectangles: it draws at fixed canvas
				// coordinates and only while the shadow is shown, so hiding the shadow leaves
				// nothing but the bitmap.
				float radius = 12.5f;
				float cx = 25;
				float cy = 25;
				Path circle = new Path();
				circle.addCircle(cx, cy, radius, Path.Direction.CW);

				Paint paint = new Paint();
				paint.setColor(mBackgroundPaint.getColor());
				paint.setStrokeWidth(60);
				paint.setStyle(Paint.Style.FILL);
				paint.setShadowLayer(30, 0, 0, paint.getColor());

				RectF rectF = new RectF();
				paint.setStyle(Paint.Style.FILL);
				rectF.set(12.5f, 12.5f, 37.5f, 37.5f);
				// Android angles run clockwise from 3 o'clock, so starting at 180 and sweeping 180
				// fills the upper half of the 25 px circle centered at (25, 25); the fill closes
				// the arc along its chord.
				canvas.drawArc(rectF, 180, 180, false, paint);

			}
			break;

		default:
			break;
		}


		// The bitmap is drawn when it is set and either the only-when-selected flag is off or the
		// drawable is selected.
		if(!isShowBitmapOnlyWhenSelected() && mBitmap != null ) {
			// The bitmap is centered on the whole canvas rather than the bounds, using integer
			// division: a 100 px canvas and a 41 px bitmap give x = 29.
			int x = (canvas.getWidth() - mBitmap.getWidth()) / 2;
			int y = (canvas.getHeight()- mBitmap.getHeight()) / 2;
			canvas.drawBitmap(mBitmap, x, y , null);
		}
		else if (mBitmap != null && mIsSelected) {
			int x = (canvas.getWidth() - mBitmap.getWidth()) / 2;
			int y = (canvas.getHeight()- mBitmap.getHeight()) / 2;
			canvas.drawBitmap(mBitmap, x, y , null);
		}

	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		mRectGlobal.set(bounds);
		// For example, bounds 0,0,200,100 with an offset of 10 give a shadow rectangle of
		// 10,10,190,90 and a fill rectangle of 20,20,180,80. Bounds narrower than four offsets
		// leave the fill rectangle empty or inverted.
		mRectGlobal.inset(mShadowOffset, mShadowOffset);

		mRectF.set(bounds);
		mRectF.inset(mShadowOffset * 2, mShadowOffset * 2);
	}

	@Override
	public void setAlpha(int alpha) {
		if (mPaint.getAlpha() != alpha) {
			mPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		mPaint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean dither) {
		mPaint.setDither(dither);
		invalidateSelf();
	}

	public int getBGColor() {
		return mBGColor;
	}

	public void setBGColor(int mBGColor) {
		this.mBGColor = mBGColor;
		mBackgroundPaint.setColor(this.mBGColor);
		// The paint stores the shadow layer with the color it had when set, so a new background
		// color must be applied to it again.
		mShadowPaint.setShadowLayer(mShadowOffset, 
									mShadowDx, 
									mShadowDy, 
									this.mBGColor);
		invalidateSelf();
	}

	public int getShape() {
		return mShape;
	}

	public void setShape(int shape) {
		mShape = shape;
		invalidateSelf();
	}

	public boolean isShowShadow() {
		return mShowShadow;
	}
	
	
	/**
	 * To hide or show shadow
	 * @param show
	 */
	public void setShowShadow(boolean show) {
		mShowShadow = show;
		invalidateSelf();
	}

	public float getmShadowOffset() {
		return mShadowOffset;
	}

	
	
	
	/**
	 * Methods for API customization
	 */
	
	public void setShadowOffset(float dx, float dy) {
		mShadowDx = dx;
		mShadowDy = dy;
		// Paint keeps all its shadow-layer parameters together, so changing the offset re-applies
		// the whole layer; the blur radius stays mShadowOffset.
		mShadowPaint.setShadowLayer(mShadowOffset, 
									mShadowDx, 
									mShadowDy, 
									mBGColor);
		
		invalidateSelf();
	}

	public float getShadowDx() {
		return mShadowDx;
	}

	public void setShadowDx(float shadowDx) {
		mShadowDx = shadowDx;
		mShadowPaint.setShadowLayer(mShadowOffset, 
									mShadowDx, 
									mShadowDy, 
									mBGColor);
		invalidateSelf();
	}

	public float getShadowDy() {
		return mShadowDy;
	}

	public void setShadowDy(float shadowDy) {
		mShadowDy = shadowDy;
		
		mShadowPaint.setShadowLayer(mShadowOffset, 
									mShadowDx, 
									mShadowDy, 
									mBGColor);
		invalidateSelf();
	}

	public int getShadowAlpha() {
		return mShadowAlpha;
	}

	public void setShadowAlpha(int shadowAlpha) {
		mShadowAlpha = shadowAlpha;
		mShadowPaint.setAlpha(mShadowAlpha);
		invalidateSelf();
	}

	public float getCornerRadius() {
		return mCornerRadius;
	}


	public void setCornerRadius(float mCornerRadius) {
		this.mCornerRadius = mCornerRadius;
		invalidateSelf();
	}


	public Shader getColorShader() {
		return mColorShader;
	}

	public void setColorShader(Shader mColorShader) {
		this.mColorShader = mColorShader;
		// A non-null shader replaces the background color in the fill; passing null returns to
		// mBGColor.
		mBackgroundPaint.setShader(this.mColorShader);
		invalidateSelf();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	
	/**
	 * Sets the bitmap drawn in the center of the drawable
	 * @param mBitmap
	 */
	public void setSelectedBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
		invalidateSelf();
	}
	
	
	/**
	 * To apply actual state
	 * @param isSelected
	 */
	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
		// Selection also controls shadow visibility, so deselecting hides the shadow and, for the
		// half-circle shape, hides the whole shape.
		setShowShadow(isSelected);
		invalidateSelf();
	}
	
	
	public boolean isSelected() {
		return mIsSelected;
	}
	
	
	
	public boolean isShowBitmapOnlyWhenSelected() {
		return mShowBitmapOnlyWhenSelected;
	}


	public void setShowBitmapOnlyWhenSelected(boolean bitmapOnlyWhenSelected) {
		// This setter does not invalidate, so the change shows at the next redraw.
		this.mShowBitmapOnlyWhenSelected = bitmapOnlyWhenSelected;
	}


	/**
	 * 
	 * Creates a drawable with the normalColor as default 
	 * and selectedColor when pressed or selected.
	 * 
	 * @param normalColor
	 * @param selectedColor
	 * 
	 * @return StateListDrawable
	 */
	public static StateListDrawable makeSelector(int normalColor, int selectedColor) {
		    StateListDrawable res = new StateListDrawable();
		    
		    res.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
		    // selected is listed before pressed, so a drawable that is both selected and pressed
		    // uses the first match; here both give selectedColor.
		    res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedColor));

		    //states are reviewed from top to bottom, so this is the default (not pressed)
		    //one has to add a state with an empty array INSTEAD of directly saying
		    //new ColorDrawable(normalColor) otherwise this will be ignored
		    res.addState(new int[]{}, new ColorDrawable(normalColor));

		    return res;
		}
		
	
	
	
	/**
	 * Creates a selector that shows a solid rectangle of the specified
	 * color when pressed or selected, and the tab indicator drawable otherwise.
	 * 
	 * @param context
	 * @param colorDefault
	 * 
	 * @return StateListDrawable
	 */
	@SuppressWarnings("deprecation")
	public static StateListDrawable drawableSelectorBcg(Context context, int colorDefault) {

		// Pressed and selected share one GradientDrawable instance filled with colorDefault; every
		// other state shows the tab_indicator_color resource.
		StateListDrawable gradient = new StateListDrawable(); //Selector
		Drawable drawableBase     =  context.getResources().getDrawable(R.drawable.tab_indicator_color); //Base drawable

		GradientDrawable selected = new GradientDrawable();
		selected.setShape(GradientDrawable.RECTANGLE);
		selected.setColor(colorDefault);

		gradient.addState(new int[] {android.R.attr.state_pressed}, selected);
		gradient.addState(new int[] {android.R.attr.state_selected}, selected);
		gradient.addState(new int[] {}, drawableBase);
		
		return gradient;
	}
	

}
