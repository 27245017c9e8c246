/*
 * A PagerAdapter that shows each image URL full screen through GlideUtil, with pinch scaling. Each
 * page's root view also serves as its key. A touch on an image makes that image the current target
 * and passes the event to the scale detector. ScaleListener then multiplies one shared factor,
 * clamps it and applies it to the current target.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalmevia.radios.R;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;

public class GalleryDetailsAdapter extends PagerAdapter {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ArrayList<String> mImages;
    /**
     * This holds the image last touched, or else the most recently created page's image. Pinch
     * scaling acts on this view, and one scale factor is shared by all pages.
     */
    private ImageView image;

    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.f;


    public GalleryDetailsAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (mImages != null)
            return mImages.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a plain identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.content_gallery_full_image, container, false);
        image = view.findViewById(R.id.fullImage);
        GlideUtil.setGalleryImage(mImages.get(position), image);

        // Each new page replaces the shared detector. Every page's touch listener reads this
        // field, so all pages use the most recently created detector.
        mScaleGestureDetector = new ScaleGestureDetector(container.getContext(), new ScaleListener());

        image.setOnTouchListener((view1, motionEvent) -> {
            // The target is switched to the touched view before the event is passed on, so scaling
            // acts on the image under the finger.
            image = (ImageView) view1;
            mScaleGestureDetector.onTouchEvent(motionEvent);
            // Returning true consumes every touch on the image, so the detector sees the whole
            // gesture sequence.
            return true;
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal is logged instead of being thrown.
        try {
            container.removeView((ImageView) object);
        } catch (Exception e) {
            LogCat.error(e);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // The factor is clamped to the range 0.1 to 10. For example, 1.0 scaled by 1.5 gives
            // 1.5, while a running product of 12 is cut to 10. The factor is shared, so it carries
            // over to whichever image is touched next.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            image.setScaleX(mScaleFactor);
            image.setScaleY(mScaleFactor);
            return true;
        }
    }
}
