/*
 * Binds ArtistsFragment's three view fields from a source view by id and clears them again on
 * unbind. Each lookup is required, so a missing id fails while the binding is built. Unbind works
 * once, because it nulls the target first; a second call throws.
 */
package com.zalmevia.radios.notification;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;

public class ArtistsFragment_ViewBinding implements Unbinder {
  private ArtistsFragment target;

  @UiThread
  public ArtistsFragment_ViewBinding(ArtistsFragment target, View source) {
    this.target = target;

    target.rvShowBtn = Utils.findRequiredView(source, R.id.rv_show_remove_btn, "field 'rvShowBtn'");
    target.btnRemove = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove'");
    target.rvEmptyList = Utils.findRequiredView(source, R.id.empty_list, "field 'rvEmptyList'");
  }

  @Override
  public void unbind() {
    ArtistsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShowBtn = null;
    target.btnRemove = null;
    target.rvEmptyList = null;
  }
}
