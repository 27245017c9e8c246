/*
 * Connects AboutActivity's view fields to views in its layout. The constructor looks up each id
 * under a source view and assigns the typed view to the matching field, and unbind clears every
 * field again. Each required lookup throws when its id is absent or has the wrong type, so the
 * layout and the field types must stay in step.
 */
package com.zalmevia.radios.views.side_menu;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no source given, lookups search the activity's whole window through its decor view, so
    // the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error message raised when a required view cannot
    // be found or cast.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", MonteserratMediumView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", MonteserratMediumView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", MonteserratMediumView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.about, "field 'webView'", WebView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.constraintPhone = Utils.findRequiredView(source, R.id.constraint_phone, "field 'constraintPhone'");
    target.constraintEmail = Utils.findRequiredView(source, R.id.constraint_email, "field 'constraintEmail'");
    target.fbAction = Utils.findRequiredViewAsType(source, R.id.fb, "field 'fbAction'", ImageView.class);
    target.instaAction = Utils.findRequiredViewAsType(source, R.id.insta, "field 'instaAction'", ImageView.class);
    target.ytAction = Utils.findRequiredViewAsType(source, R.id.yt, "field 'ytAction'", ImageView.class);
    target.constAddress = Utils.findRequiredView(source, R.id.const_address, "field 'constAddress'");
    target.linearFrame = Utils.findRequiredViewAsType(source, R.id.linear_frame, "field 'linearFrame'", FrameLayout.class);
    target.mapImg = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mapImg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views after unbinding.
    target.phone = null;
    target.email = null;
    target.address = null;
    target.webView = null;
    target.backBtn = null;
    target.constraintPhone = null;
    target.constraintEmail = null;
    target.fbAction = null;
    target.instaAction = null;
    target.ytAction = null;
    target.constAddress = null;
    target.linearFrame = null;
    target.mapImg = null;
  }
}
