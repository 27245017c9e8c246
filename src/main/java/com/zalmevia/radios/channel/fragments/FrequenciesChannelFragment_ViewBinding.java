/*
 * Binds recyclerFreq to the recycler_news view inside the inflated root and clears that field
 * again on unbind.
 */
package com.zalmevia.radios.channel.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;

public class FrequenciesChannelFragment_ViewBinding implements Unbinder {
  private FrequenciesChannelFragment target;

  public FrequenciesChannelFragment_ViewBinding(FrequenciesChannelFragment target, View source) {
    this.target = target;

    // The lookup throws when the view is missing or is not a RecyclerView, so the layout must
    // contain that id.
    target.recyclerFreq =
        Utils.findRequiredViewAsType(source, R.id.recycler_news, "field 'recyclerFreq'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FrequenciesChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind call throw instead of running twice.
    this.target = null;

    target.recyclerFreq = null;
  }
}
