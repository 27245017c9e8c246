/*
 * Assigns SettingsActivity's six view fields from its layout by id and clears them in unbind. A
 * missing id or a mismatched type makes the constructor throw.
 */
package com.zalmevia.radios.views.side_menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratLightView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole layout set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.terms = Utils.findRequiredView(source, R.id.terms, "field 'terms'");
    target.policy = Utils.findRequiredView(source, R.id.policy, "field 'policy'");
    target.notifications = Utils.findRequiredView(source, R.id.notifications, "field 'notifications'");
    target.tvNotificationTime = Utils.findRequiredViewAsType(source, R.id.notifications_time_value, "field 'tvNotificationTime'", MonteserratLightView.class);
    target.notificationTitle = Utils.findRequiredView(source, R.id.notifications_time, "field 'notificationTitle'");
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.backBtn = null;
    target.terms = null;
    target.policy = null;
    target.notifications = null;
    target.tvNotificationTime = null;
    target.notificationTitle = null;
  }
}
