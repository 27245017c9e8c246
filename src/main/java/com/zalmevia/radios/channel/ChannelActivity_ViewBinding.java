/*
 * Binds the views of a channel screen into fields of ChannelActivity and later clears them. The
 * constructor looks up each view by its resource id under a root view and stores it in the
 * matching activity field. unbind then nulls every one of those fields and drops the activity
 * reference. Butter Knife's Utils helpers do the lookups, so the layout must already be inflated
 * when binding runs, and unbind may be called only once per binding.
 */
package com.zalmevia.radios.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.wang.avi.AVLoadingIndicatorView;

public class ChannelActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that is how a second
     * unbind call is detected.
     */
    private ChannelActivity target;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity's content
     * view is set. If the content is not there yet, the required lookups below fail.
     */
    public ChannelActivity_ViewBinding(ChannelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is absent from source. The AsType variants also throw if the
     * view is not of the given class. The quoted field text is used only in that error message.
     * Lookups run in order, so a failure partway leaves the earlier fields already assigned.
     */
    public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tabbedViewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabbedNavigation, "field 'mTabLayout'", TabLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.artistImage = Utils.findRequiredViewAsType(source, R.id.ca_artist_image, "field 'artistImage'", ImageView.class);
        target.artist = Utils.findRequiredViewAsType(source, R.id.ca_artist, "field 'artist'", TextView.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.ca_action_btn, "field 'actionBtn'", ImageView.class);
        target.songTitle = Utils.findRequiredViewAsType(source, R.id.ca_song_title, "field 'songTitle'", TextView.class);
        target.logoBcg = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'logoBcg'", ImageView.class);
        target.futureFrame = Utils.findRequiredViewAsType(source, R.id.future, "field 'futureFrame'", LinearLayout.class);
        target.linearSongs = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearSongs'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // backBtn, dividerFuture, reminderDivider and channelLayout use the untyped lookup, so
        // they only need to exist as some View.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.dividerFuture = Utils.findRequiredView(source, R.id.future_divider, "field 'dividerFuture'");
        target.song1 = Utils.findRequiredViewAsType(source, R.id.song_1, "field 'song1'", TextView.class);
        target.imgSong1 = Utils.findRequiredViewAsType(source, R.id.future_img_1, "field 'imgSong1'", ImageView.class);
        target.song2 = Utils.findRequiredViewAsType(source, R.id.song_2, "field 'song2'", TextView.class);
        target.imgSong2 = Utils.findRequiredViewAsType(source, R.id.future_img_2, "field 'imgSong2'", ImageView.class);
        target.imgSong3 = Utils.findRequiredViewAsType(source, R.id.future_img_3, "field 'imgSong3'", ImageView.class);
        target.song3 = Utils.findRequiredViewAsType(source, R.id.song_3, "field 'song3'", TextView.class);
        target.bcgButtonColor = Utils.findRequiredViewAsType(source, R.id.bcg_color, "field 'bcgButtonColor'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.mReminderLayout = Utils.findRequiredViewAsType(source, R.id.reminder_layout, "field 'mReminderLayout'", RelativeLayout.class);
        target.mReminderText = Utils.findRequiredViewAsType(source, R.id.reminder_txt, "field 'mReminderText'", MonteserratLightView.class);
        target.mReminderImage = Utils.findRequiredViewAsType(source, R.id.reminder_image, "field 'mReminderImage'", ImageView.class);
        target.reminderDivider = Utils.findRequiredView(source, R.id.reminder_divider, "field 'reminderDivider'");
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress_channel, "field 'progress'", AVLoadingIndicatorView.class);
        target.channelLayout = Utils.findRequiredView(source, R.id.channel_layout, "field 'channelLayout'");
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", MonteserratBoldView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field. The binding lets go of the
        // activity first, and the fields are still cleared through the local.
        ChannelActivity target = this.target;
        // A second call finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field keeps the activity from holding the view tree after teardown.
        // Any field added to the constructor needs a matching line here.
        target.mViewPager = null;
        target.mTabLayout = null;
        target.collapsingToolbarLayout = null;
        target.artistImage = null;
        target.artist = null;
        target.actionBtn = null;
        target.songTitle = null;
        target.logoBcg = null;
        target.futureFrame = null;
        target.linearSongs = null;
        target.toolbar = null;
        target.backBtn = null;
        target.dividerFuture = null;
        target.song1 = null;
        target.imgSong1 = null;
        target.song2 = null;
        target.imgSong2 = null;
        target.imgSong3 = null;
        target.song3 = null;
        target.bcgButtonColor = null;
        target.appBarLayout = null;
        target.mReminderLayout = null;
        target.mReminderText = null;
        target.mReminderImage = null;
        target.reminderDivider = null;
        target.progress = null;
        target.channelLayout = null;
        target.titleToolbar = null;
    }
}
