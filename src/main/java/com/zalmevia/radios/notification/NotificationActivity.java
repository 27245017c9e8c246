/*
 * A screen with two tabs, songs and artists, over a ViewPager. On creation it builds the pager and
 * the tab styling, then asks NotificationModel for the subscriptions. The answer arrives in
 * onSuccess(NotificationsPOJO), which passes the song list and the artist list to whichever
 * fragment callbacks have been registered through setOnFinishLoadSongs and setOnFinishLoadArtist.
 * The fragments' removals go out through removeSongs, and the answer comes back through
 * onSuccess(String) or onError. A selected tab gets a colour with a shadow layered on top, and an
 * unselected tab gets a plain colour.
 */
package com.zalmevia.radios.notification;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.NotificationsPOJO;
import com.zalmevia.radios.api.models.Songs;
import com.zalmevia.radios.api.models.Subscriptions;
import com.zalmevia.radios.base_activity.BaseLogEventActivity;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.fragment.TabbedPagerAdapter;

import java.util.List;

public class NotificationActivity extends BaseLogEventActivity implements NotificationModelInterface.GetAllSubscriptions, NotificationModelInterface.RemoveSongs {


    @BindView(R.id.tabbedNavigation) TabLayout tabLayout;
    @BindView(R.id.tabbedViewPager) ViewPager viewPager;
    @BindView(R.id.back_btn) View backBtn;

    private NotificationModel model;
    /**
     * Each field holds the last callback registered. While one is null, its list is not delivered.
     */
    private OnFinishLoadSongs onFinishLoadSongs;
    private OnFinishLoadArtist onFinishLoadArtist;

    public static void start(Context context) {
        new ActivityStarter(context, NotificationActivity.class).start();
    }

    public void setOnFinishLoadArtist(OnFinishLoadArtist onFinishLoadArtist) {
        this.onFinishLoadArtist = onFinishLoadArtist;
    }

    public void setOnFinishLoadSongs(OnFinishLoadSongs onFinishLoadSongs) {
        this.onFinishLoadSongs = onFinishLoadSongs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);


        backBtn.setOnClickListener(view -> onBackPressed());
        setupViewPager();

        model = new NotificationModel();
        // Asked after the pager's first layout, when both tabs have registered for the answer
        viewPager.post(() -> model.getSongsAndArtists(this));
    }

    private void setupViewPager(){
        // Tabs follow the order of the addFrag calls, with songs at index 0 and artists at index
        // 1. The background code below relies on that order.
        TabbedPagerAdapter adapter = new TabbedPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new SongsFragment(), getResources().getString(R.string.lista_pesama));
        adapter.addFrag(new ArtistsFragment(), getResources().getString(R.string.lista_izvodjaca));
        tabLayout.setBackground(getResources().getDrawable(R.drawable.tab_indicator_color_darker));
        tabLayout.setupWithViewPager(viewPager);
        adapter.applyTo(viewPager, tabLayout);

        // Start with the first tab highlighted and the second one plain
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // The TabLayout's first child is its strip of tab views, and children 0 and 1 are the two
        // tabs. With fewer tabs, getChildAt returns null and these lines throw.
        vg.getChildAt(0).setBackground(setBcgColorForSelectedTab(getResources().getColor(R.color.red_bottom_line)));
        vg.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.dark_content_awards));

        // Swap tab backgrounds when the selection changes
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This is the same strip lookup as in setup, indexed by the tab's position so it
                // works for either tab.
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                View tabItemDisplay = tabStrip.getChildAt(tab.getPosition());
                tabItemDisplay.setBackground(setBcgColorForSelectedTab(getResources().getColor(R.color.red_bottom_line)));
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.light_gray));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                View tabItemDisplay = tabStrip.getChildAt(tab.getPosition());
                tabItemDisplay.setBackgroundColor(getResources().getColor(R.color.dark_content_awards));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * LayerDrawable draws its layers in array order, so the shadow is painted over the solid
     * colour. For the selected tab, red_bottom_line fills the tab and tab_shadow_dark sits on top
     * of it.
     */
    private LayerDrawable setBcgColorForSelectedTab(int color){
        Drawable shadow =  getResources().getDrawable(R.drawable.tab_shadow_dark);
        ColorDrawable colorDrawable = new ColorDrawable(color);

        return new LayerDrawable(new Drawable[]{colorDrawable, shadow});
    }

    /**
     * One response feeds both tabs: songs go to the songs callback and artists to the artists
     * callback. A null body delivers nothing to either callback.
     */
    @Override
    public void onSuccess(NotificationsPOJO pojo) {


        if (onFinishLoadSongs != null){
            if (pojo != null)
                onFinishLoadSongs.showAllSongs(pojo.getSubscriptions().getSongs());
        }

        if (onFinishLoadArtist != null){
            if (pojo != null)
                onFinishLoadArtist.showAllArtists(pojo.getSubscriptions().getArtists());
        }

        Log.d("Success","");

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(String message) {

    }

    /**
     * Songs and artists travel in one request; the outcome arrives through onSuccess(String)
     * or onError.
     */
    public void removeSongs(List<Songs> songs, List<Songs> artists){
        model.sendSongForRemove(this,new NotificationsPOJO(new Subscriptions(artists,songs)));

    }

    @Override
    protected String setLogName() {
        // The screen name this override hands to BaseLogEventActivity.
        return "Notification";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request already enqueued keeps its own reference to this activity as listener, so it
        // still calls back here after this line.
        model = null;

    }

    /**
     * Registered through setOnFinishLoadSongs; it receives the song list from each successful
     * load.
     */
    interface OnFinishLoadSongs{
        void showAllSongs(List<Songs> songs);
    }

    /**
     * Registered through setOnFinishLoadArtist, as ArtistsFragment does in onAttach. Its list
     * holds Songs entries that stand for artists.
     */
    interface OnFinishLoadArtist{
        void showAllArtists(List<Songs> artists);
    }

}
