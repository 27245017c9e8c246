/*
 * Finds each @BindView target of HomeActivity in a view tree and stores it in the activity's
 * fields, then sets those fields back to null on unbind. ButterKnife.bind(this) in
 * HomeActivity.onCreate creates it with the window's decor view as root, so the content view must
 * be set first.
 */
package com.zalmevia.radios.home;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.zalmevia.radios.R;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this marks the bindings as cleared.
   */
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view contains the whole window, including the content view set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error message.
    target.recyclerChannel = Utils.findRequiredViewAsType(source, R.id.recycler_channel, "field 'recyclerChannel'", RecyclerView.class);
    target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recycler_news, "field 'recyclerNews'", RecyclerView.class);
    target.recyclerAwards = Utils.findRequiredViewAsType(source, R.id.recycler_awards, "field 'recyclerAwards'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.progressChannels = Utils.findRequiredViewAsType(source, R.id.progress_channels, "field 'progressChannels'", AVLoadingIndicatorView.class);
    target.progressNews = Utils.findRequiredViewAsType(source, R.id.progress_news, "field 'progressNews'", AVLoadingIndicatorView.class);
    target.progressAwards = Utils.findRequiredViewAsType(source, R.id.progress_awards, "field 'progressAwards'", AVLoadingIndicatorView.class);
    target.constraintNews = Utils.findRequiredViewAsType(source, R.id.constraint_news, "field 'constraintNews'", ConstraintLayout.class);
    target.constraintAwards = Utils.findRequiredViewAsType(source, R.id.constraint_awards, "field 'constraintAwards'", ConstraintLayout.class);
    target.navigationMenuList = Utils.findRequiredViewAsType(source, R.id.navigation_menu, "field 'navigationMenuList'", ListView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the activity no longer holds its views.
    target.recyclerChannel = null;
    target.recyclerNews = null;
    target.recyclerAwards = null;
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.progressChannels = null;
    target.progressNews = null;
    target.progressAwards = null;
    target.constraintNews = null;
    target.constraintAwards = null;
    target.navigationMenuList = null;
  }
}
