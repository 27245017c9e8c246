/*
 * Binds recyclerNews to the recycler_news view inside the inflated root and clears that field
 * again on unbind.
 */
package com.zalmevia.radios.channel.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;

public class NewsChannelFragment_ViewBinding implements Unbinder {
  private NewsChannelFragment target;

  public NewsChannelFragment_ViewBinding(NewsChannelFragment target, View source) {
    this.target = target;

    // The lookup throws when the view is missing or is not a RecyclerView.
    target.recyclerNews =
        Utils.findRequiredViewAsType(source, R.id.recycler_news, "field 'recyclerNews'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the field again.
    this.target = null;

    target.recyclerNews = null;
  }
}
