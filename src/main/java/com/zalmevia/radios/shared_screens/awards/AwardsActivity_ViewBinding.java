/*
 * Connects AwardsActivity's annotated fields to the views of its layout by id, and detaches them
 * again. The two-argument constructor fills each of the ten fields by looking it up in the given
 * root; unbind sets the same ten fields back to null and drops the target, so a second unbind
 * throws.
 */
package com.zalmevia.radios.shared_screens.awards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class AwardsActivity_ViewBinding implements Unbinder {
  private AwardsActivity target;

  public AwardsActivity_ViewBinding(AwardsActivity target) {
    // The one-argument form searches the window's whole decor view, so it only finds the views
    // once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public AwardsActivity_ViewBinding(AwardsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is not in the layout or the
    // view found is not of the requested type.
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'newsImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MonteserratMediumView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", MonteserratLightView.class);
    // backBtn is declared as a plain View, so it is looked up without a type check.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar_, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.main_collapsing_, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.logoToolbar = Utils.findRequiredViewAsType(source, R.id.logo_toolbar, "field 'logoToolbar'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
    target.channelImg = Utils.findRequiredViewAsType(source, R.id.channel_img, "field 'channelImg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AwardsActivity target = this.target;
    // The target is cleared on the first unbind, so calling it again fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsImage = null;
    target.title = null;
    target.description = null;
    target.backBtn = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.logoToolbar = null;
    target.toolbar = null;
    target.scrollView = null;
    target.channelImg = null;
  }
}
