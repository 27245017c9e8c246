/*
 * Looks up SongsFragment's three bound views by id in the given root and assigns them, failing if
 * any is missing; unbind sets the same three fields back to null.
 */
package com.zalmevia.radios.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;

public class SongsFragment_ViewBinding implements Unbinder {
  private SongsFragment target;

  public SongsFragment_ViewBinding(SongsFragment target, View source) {
    this.target = target;

    target.rvShowBtn = Utils.findRequiredView(source, R.id.rv_show_remove_btn, "field 'rvShowBtn'");
    target.removeBtn = Utils.findRequiredView(source, R.id.btn_remove, "field 'removeBtn'");
    target.rvEmptyList = Utils.findRequiredView(source, R.id.empty_list, "field 'rvEmptyList'");
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    // The target is dropped on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShowBtn = null;
    target.removeBtn = null;
    target.rvEmptyList = null;
  }
}
