/*
 * A full-screen activity that pages through the image URLs handed to start, opening at the given
 * position. A counter shows the current page number and the total, and the exit button finishes
 * the activity. The pages come from AdapterEventImages, whose touch callback drives setZoomed.
 * setZoomed drops the side padding while zoomed and restores 20 px otherwise.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseLogEventActivity;
import com.zalmevia.radios.fonts.MonteserratRegularView;
import com.zalmevia.radios.utils.ActivityStarter;

import java.util.ArrayList;

public class GalleryDetails extends BaseLogEventActivity {


    //region BindViews
    @BindView(R.id.pageCounter)
    MonteserratRegularView mCounter;
    @BindView(R.id.exitButton)
    ImageView mBtnExit;
    @BindView(R.id.galleryPager)
    ViewPager mGalleryPager;
    @BindView(R.id.rl_main)
    RelativeLayout relativeLayout;

    //endregion
    //region Private fields
    private static class IntentKey {
        private static final String GET_USER_ID = "IntentKey::GET_USER_ID";
        private static final String GALLERY_DETAILS = "IntentKey::GALLERY_DETAILS";
        private static final String GALLERY_INFO_ABOUT_IMAGES = "IntentKey::GALLERY_INFO_ABOUT_IMAGES";
        private static final String GALLERY_DETAILS_FROM_USER_PROFILE = "IntentKey::GALLERY_DETAILS_FROM_USER_PROFILE";
        private static final String GALLERY_DETAILS_START_POSITION = "IntentKey::GALLERY_DETAILS_START_POSITION";
    }

    private ArrayList<String> mImages;

    private int mStartPosition = 0;

    //endregion
    private int padding = 20;
    private boolean isZoomed;
    private AdapterEventImages adapterEventImages;

    //region Starter
    public static void start(Context context, ArrayList<String> images, int position) {
        ActivityStarter starter = new ActivityStarter(context, GalleryDetails.class);
        starter.put(IntentKey.GALLERY_DETAILS, images);
        starter.put(IntentKey.GALLERY_DETAILS_START_POSITION, position);
        starter.start();
    }

    //endregion
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_view_pager);
        // Binding must follow setContentView, because the views are looked up in the window's view
        // tree.
        ButterKnife.bind(this);
        mImages = getIntent().getStringArrayListExtra(IntentKey.GALLERY_DETAILS);
        mStartPosition = getIntent().getIntExtra(IntentKey.GALLERY_DETAILS_START_POSITION, 0);

        // When no list arrives, the pager gets no adapter and neither the page listener nor the
        // exit listener is attached.
        if (mImages != null) {
            isZoomed = true;
            // setZoomed stores its argument in isZoomed. So this applies 20 px side padding and
            // the adapter below receives false.
            setZoomed(!isZoomed);
            adapterEventImages = new AdapterEventImages(this, mImages, onTouchListener, isZoomed);
            mGalleryPager.setAdapter(adapterEventImages);
            adapterEventImages.notifyDataSetChanged();
            setUpOnPageListener(mImages);
        }
    }

    //region SetUp listeners
    private void setUpOnPageListener(ArrayList<String> listOfImages) {
        // Counter
        mCounter.setText(getString(R.string.gallery_page_counter, 1, listOfImages.size()));
        // Add on page listener
        mGalleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mGalleryPager.setCurrentItem(position);
                // Positions are zero-based, so the third page of eight is shown as 3 and 8.
                mCounter.setText(getString(R.string.gallery_page_counter, position + 1, listOfImages.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs after the listener is registered, so a nonzero start page fires onPageSelected
        // and updates the counter. A start of 0 leaves the initial "1".
        mGalleryPager.setCurrentItem(mStartPosition);

        // Set exit listener
        mBtnExit.setOnClickListener(view -> finish());
    }

    //endregion
    //region Interface on touch
    AdapterEventImages.OnTouchListener onTouchListener = new AdapterEventImages.OnTouchListener() {
        @Override
        public void onTouch(boolean zoomed) {
            if (zoomed) {
                setZoomed(true);
            } else {
                setZoomed(false);
            }
        }
    };
    //endregion

    private void setZoomed(boolean zoomed) {
        this.isZoomed = zoomed;
        if (zoomed) {
            relativeLayout.setPadding(0, 0, 0, 0);
        } else {
            relativeLayout.setPadding(padding, 0, padding, 0);
        }
    }


    @Override
    protected String setLogName() {
        return "Gallery";
    }

}
