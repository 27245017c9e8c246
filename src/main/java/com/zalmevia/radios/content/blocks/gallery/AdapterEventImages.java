/*
 * Feeds a ViewPager one zoomable page per image URL and merges the pages' zoom changes into one
 * signal for the host. instantiateItem builds each page, adds it to the container and loads it
 * through GlideUtil. destroyItem removes the page again. Every page reports to the same mZoomed,
 * so the host hears true once when any page zooms and false once when it comes back.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;

/**
 * Pager adapter for the full-screen gallery. Each page is a TouchImageView that fills the pager
 * and loads its image URL through GlideUtil.setGalleryImage.
 */
public class AdapterEventImages extends PagerAdapter {

    /**
     * Told true when the user zooms into an image and false when it is back at its fitted size.
     */
    public interface OnTouchListener {
        void onTouch(boolean zoomed);
    }

    private final Context mContext;
    private final ArrayList<String> mImages;
    private final OnTouchListener mListener;
    /**
     * Shared by every page's zoom callback. The host's listener fires only when a callback brings
     * a value different from this one.
     */
    private boolean mZoomed;

    /**
     * isZoomed is the state the listener was last given, so it is told only of changes.
     */
    public AdapterEventImages(Context context, ArrayList<String> images, OnTouchListener listener, boolean isZoomed) {
        mContext = context;
        mImages = images;
        mListener = listener;
        mZoomed = isZoomed;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return mImages != null ? mImages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView image = new TouchImageView(mContext);
        image.setOnZoomListener(zoomed -> {
            if (zoomed != mZoomed) {
                mZoomed = zoomed;
                mListener.onTouch(zoomed);
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GlideUtil.setGalleryImage(mImages.get(position), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
