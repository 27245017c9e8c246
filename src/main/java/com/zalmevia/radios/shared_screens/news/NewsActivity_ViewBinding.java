/*
 * Connects NewsActivity's view fields to its layout. The constructors look up each view by id
 * under a root view, check its type and assign it to the matching field, and unbind clears every
 * field again. The content view has to be set before binding, because lookups run at construction
 * time.
 */
package com.zalmevia.radios.shared_screens.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target) {
        // Without an explicit root, lookups search the window's decor view, which holds the
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws, and the message names the quoted field.
        target.newsImage = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'newsImage'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MonteserratMediumView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", MonteserratLightView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", MonteserratLightView.class);
        // The back button field is a plain View, so no type check is needed.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar_, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.main_collapsing_, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.logoToolbar = Utils.findRequiredViewAsType(source, R.id.logo_toolbar, "field 'logoToolbar'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsImage = null;
        target.title = null;
        target.description = null;
        target.date = null;
        target.backBtn = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.logoToolbar = null;
        target.toolbar = null;
        target.scrollView = null;
    }
}
