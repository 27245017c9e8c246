/*
 * Binds recyclerAwards to the recycler_news view inside the inflated root and clears that field
 * again on unbind.
 */
package com.zalmevia.radios.channel.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;

public class AwardsChannelFragment_ViewBinding implements Unbinder {
  private AwardsChannelFragment target;

  public AwardsChannelFragment_ViewBinding(AwardsChannelFragment target, View source) {
    this.target = target;

    // The lookup throws when the view is missing or is not a RecyclerView.
    target.recyclerAwards =
        Utils.findRequiredViewAsType(source, R.id.recycler_news, "field 'recyclerAwards'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AwardsChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes a second unbind throw instead of running
    // twice.
    this.target = null;

    target.recyclerAwards = null;
  }
}
