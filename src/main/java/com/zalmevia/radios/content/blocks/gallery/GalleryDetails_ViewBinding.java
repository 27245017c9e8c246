/*
 * Fills GalleryDetails' four view fields by looking up their ids, each as a required view of the
 * given type. unbind clears the target reference and nulls the four fields.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratRegularView;

public class GalleryDetails_ViewBinding implements Unbinder {
  private GalleryDetails target;

  public GalleryDetails_ViewBinding(GalleryDetails target) {
    // The window's decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GalleryDetails_ViewBinding(GalleryDetails target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, raises an exception whose message uses the field
    // description given here.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'relativeLayout'", RelativeLayout.class);
    target.mGalleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'mGalleryPager'", ViewPager.class);
    target.mCounter = Utils.findRequiredViewAsType(source, R.id.pageCounter, "field 'mCounter'", MonteserratRegularView.class);
    target.mBtnExit = Utils.findRequiredViewAsType(source, R.id.exitButton, "field 'mBtnExit'", ImageView.class);
  }

  @Override
  public void unbind() {
    GalleryDetails target = this.target;
    // The target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.mGalleryPager = null;
    target.mCounter = null;
    target.mBtnExit = null;
  }
}
