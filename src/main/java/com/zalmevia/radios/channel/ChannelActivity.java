/*
 * Shows one radio channel: it loads the channel's details once through ChannelModel, then keeps
 * the now-playing section current with a sync loop that onResume starts and onPause stops.
 * onFinish fills the header, refreshes the cached logo, builds tabs only for the news, awards and
 * frequency lists that have entries, and passes each list to its tab through the listener that tab
 * has registered. onFinishSync and onFinish both go through refreshCurrentSong, which updates the
 * artist, title, cover, the upcoming songs and the reminder control. A reminder choice of 1 to 4
 * (song, artist, both, off) becomes artist and title subscription lists that are sent only when
 * the choice changes. The play button and the app-bar scroll listener hand playback state and
 * bottom-player visibility to BaseActivity and MediaPlayerService.
 */
package com.zalmevia.radios.channel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Awards;
import com.zalmevia.radios.api.models.ChannelPOJOModel;
import com.zalmevia.radios.api.models.News;
import com.zalmevia.radios.api.models.NotificationsPOJO;
import com.zalmevia.radios.api.models.Songs;
import com.zalmevia.radios.api.models.Stream;
import com.zalmevia.radios.api.models.Subscriptions;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.channel.fragments.AwardsChannelFragment;
import com.zalmevia.radios.channel.fragments.FrequenciesChannelFragment;
import com.zalmevia.radios.channel.fragments.NewsChannelFragment;
import com.zalmevia.radios.channel.reminder.ReminderDialog;
import com.zalmevia.radios.config.Values;
import com.zalmevia.radios.fonts.CustomTypefaceSpan;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.Connectivity;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.Logging;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.fragment.TabbedPagerAdapter;
import com.zalmevia.radios.utils.glide.GlideUtil;
import com.zalmevia.radios.views.NoInternetConnectionDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * ChannelModel reports the one-time load through onFinish or onFailure, and each periodic sync
 * through onFinishSync or onFailureSync.
 */
public class ChannelActivity extends BaseActivity implements ChannelModelInterface.OnFinishListener, ChannelModelInterface.OnFinishSyncChannelListener {

    @BindView(R.id.ca_artist)TextView artist;
    @BindView(R.id.ca_song_title)TextView songTitle;
    @BindView(R.id.ca_action_btn)ImageView actionBtn;
    @BindView(R.id.ca_artist_image) ImageView artistImage;
    @BindView(R.id.bcg_color) ImageView bcgButtonColor;
    @BindView(R.id.future_img_1) ImageView imgSong1;
    @BindView(R.id.future_img_2) ImageView imgSong2;
    @BindView(R.id.future_img_3) ImageView imgSong3;
    @BindView(R.id.tabbedNavigation)TabLayout mTabLayout;
    @BindView(R.id.tabbedViewPager)ViewPager mViewPager;
    @BindView(R.id.main_appbar) AppBarLayout appBarLayout;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.main_collapsing)CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.channel_layout) View channelLayout;
    @BindView(R.id.progress_channel) AVLoadingIndicatorView progress;
    @BindView(R.id.linear)LinearLayout linearSongs;
    @BindView(R.id.song_1) TextView song1;
    @BindView(R.id.song_2) TextView song2;
    @BindView(R.id.song_3) TextView song3;
    @BindView(R.id.title_toolbar) MonteserratBoldView titleToolbar;
    @BindView(R.id.frameLayout) ImageView logoBcg;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.reminder_layout) RelativeLayout mReminderLayout;
    @BindView(R.id.reminder_txt) MonteserratLightView mReminderText;
    @BindView(R.id.reminder_image) ImageView mReminderImage;
    @BindView(R.id.reminder_divider) View reminderDivider;
    @BindView(R.id.future_divider) View dividerFuture;
    @BindView(R.id.future)LinearLayout futureFrame;

    /**
     * Created in onCreate before the intent is read, because the first getData call needs it; it
     * also handles syncing and sending subscriptions.
     */
    private ChannelModel channelModel;
    /**
     * Read from the "Channel_id" extra, with -1 when it is missing; it keys the logo cache and the
     * event id, and it is compared with the bottom player's and shared storage's last station.
     */
    private int channelId;
    private String channelColor;
    private String artistS, titleS, logo, imageLinkS;
    /**
     * Set from the stream in onFinish, so it stays null until the first load succeeds; playChannel
     * and setCurrentChannelInfo pass it on as it is.
     */
    public String currentRtsp;
    /**
     * When true, onFinish starts playback by itself unless this same station is already playing.
     */
    private boolean notification = false;
    private int mFutureTextColor = Color.WHITE;
    private float mFutureSongTextSize;
    /**
     * A pair of latches: the offset listener fires on every scroll step, and these let it call
     * onScrollChannelSetBottomVisibility only once per change between fully collapsed and not
     * fully collapsed.
     */
    private boolean firstTimeShow = true, firstTimeHide = true;
    /**
     * Stays white when the intent carries no usable color; onTabSelected treats white as having no
     * channel color and leaves the tab as it is.
     */
    private int bcgColor = Color.WHITE;
    /**
     * Last played station from shared storage, read in onResume, with -1 when none is stored.
     */
    private int currentIdInSharedPref;
    private CustomTypefaceSpan mCustomTypefaceSpanMedium;
    private CustomTypefaceSpan mCustomTypefaceSpanLight;
    private boolean isPlayingOnStart;
    /**
     * Both are replaced on every onResume by syncChannel; stopRefresh clears the handler to null,
     * and that null is what ends the refresh loop.
     */
    private Handler mRefreshHandler;
    private Runnable mRefreshRunnable;
    /**
     * Image URL of the last song whose cover and upcoming list were loaded; a repeat of the same
     * URL skips both loads.
     */
    private String lastSongImage;
    private boolean isFirstTime = true;
    /**
     * Shared-storage key prefix for the cached logo path, joined with the channel id, e.g. channel
     * 7 uses "logoChannel_7".
     */
    private static final String LOGO_CHANNEL = "logoChannel_";
    private String logoFromStorage;
    /**
     * True when at least one tab was built; only then does a full collapse show the bottom player.
     */
    private boolean channelHasContent;
    /**
     * True when a cached logo was shown in onCreate, which tells onFinish to compare the cache
     * with the server value rather than load straight away.
     */
    private boolean showedLogo;
    private long duration;
    private String channelName;
    private String currentArtist;
    private String currentSong;
    /**
     * Built as "title - artist" in refreshCurrentSong and stored for the playback notification
     * when play starts.
     */
    private String messageForNotification;
    /**
     * Reminder choices are 1 song, 2 artist, 3 song and artist, 4 off; 0 means no subscription
     * info has arrived yet.
     */
    private int mReminderChoice = 0;
    /**
     * The choice the server already holds; a choice in the dialog is sent only when it differs
     * from this value, which then takes the new value.
     */
    private int mReminderChoiceOnStart = 0;
    /**
     * True only while the stream reports a current song; the reminder click is ignored otherwise.
     */
    private boolean isReminderClickable = false;


    /**
     * The extra keys written here must match those read in onCreate; a missing "Channel_id" turns
     * into -1 there.
     */
    public static void start(Context context, int channelId, String color, String logo, boolean notification) {
        new ActivityStarter(context, ChannelActivity.class)
                .put("Channel_id", channelId)
                .put("Logo", logo)
                .put("Color", color)
                .put("Notification", notification)
                .start();
    }

    /**
     * These setters fill the listener fields that the post in setupViewPager reads; a tab that has
     * not registered yet gets no data.
     */
    public void setOnFinishLoadNews(OnFinishLoadNews onFinishLoadNews) {
        this.onFinishLoadNews = onFinishLoadNews;
    }

    OnFinishLoadNews onFinishLoadNews;

    public void setOnFinishLoadAwards(OnFinishLoadAwards onFinishLoadAwards) {
        this.onFinishLoadAwards = onFinishLoadAwards;
    }

    OnFinishLoadAwards onFinishLoadAwards;

    public void setOnFinishLoadFreq(OnFinishLoadFreq onFinishLoadFreq) {
        this.onFinishLoadFreq = onFinishLoadFreq;
    }

    OnFinishLoadFreq onFinishLoadFreq;
    /**
     * Computed in onFinish from list sizes and read by setupViewPager to decide which tabs exist.
     */
    boolean showNews, showAwards, showFrequencies;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only logs whether this activity is registered with the default EventBus; nothing depends
        // on the result.
        if (EventBus.getDefault().isRegistered(this)) {
            Log.d("Registred", "true");
        }else {
            Log.d("Registred", "false");
        }

        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        ViewCompat.setTransitionName(findViewById(R.id.main_appbar), "EXTRA_IMAGE");
        supportPostponeEnterTransition();

        // initializeParams must run before any upcoming-song text is built, because
        // updateFutureTextForView uses the spans, color and size it prepares.
        progress.show();
        initializeParams();
        showProgress(false);
        channelModel = new ChannelModel();
        // A TextView's marquee only scrolls while the view is selected, so this lets a long title
        // scroll.
        songTitle.setSelected(true);
        titleToolbar.setAlpha(0);
        // The collapse fraction is alpha = |offset| / range; with range 300 and offset -240, alpha
        // is 0.8, the channel block shows at 0.2 and the toolbar title at (0.2 + 0.3) = 0.5,
        // reaching 1.0 exactly when fully collapsed.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, offset) -> {
            float alphaText;
            float alpha = Math.abs(offset) / (float) appBarLayout1.getTotalScrollRange();
            channelLayout.setAlpha(1 - alpha);
            if (alpha > 0.6) {

                alphaText = (float) ((alpha - 0.6) + (alpha - 0.6) * 1.5);
                titleToolbar.setAlpha(alphaText);
            } else
                titleToolbar.setAlpha(0);

            // At full collapse the toolbar gets the overlay color, and the bottom player is shown
            // only if nothing was playing at resume and the channel has tabs.
            if (Math.abs(offset) == appBarLayout1.getTotalScrollRange()) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.alarm_overlay));
                if (!isPlayingOnStart && channelHasContent)
                    if (firstTimeShow) {
                        onScrollChannelSetBottomVisibility(true);
                        firstTimeShow = false;
                        firstTimeHide = true;
                    }

            } else {
                // Any partial expansion makes the toolbar transparent again and hides the bottom
                // player, but only while no playback service is running.
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (!isPlayingOnStart && !MediaPlayerService.serviceStarted)
                    if (firstTimeHide) {
                        onScrollChannelSetBottomVisibility(false);
                        firstTimeShow = true;
                        firstTimeHide = false;
                    }
            }
        });
        // The dialog opens with the server's current choice preselected, and its callback updates
        // the view, sends the change if there is one, and then records the choice as the server's.
        mReminderLayout.setOnClickListener(view -> {
            if (isReminderClickable) {
                onEventClick("ChannelActivity/reminder");
                new ReminderDialog(this, getString(R.string.podesi_obavestenje), getString(R.string.odaberi), currentSong, artistS, null, mReminderChoiceOnStart, mReminderChoice -> {
                    this.mReminderChoice = mReminderChoice;
                    switch (mReminderChoice) {
                        case 4://disable option
                            break;
                        case 1://song
                            Toast.makeText(this, getString(R.string.aktivan_podsetnik_za_pesmu), Toast.LENGTH_SHORT).show();
                            break;
                        case 2://artist
                            Toast.makeText(this, getString(R.string.aktivan_podsetink_za_izvodjaca), Toast.LENGTH_SHORT).show();
                            break;
                        case 3://song + artist
                            Toast.makeText(this, getString(R.string.aktivan_podsetink_za_izvodjaca_i_pesmu), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    setSelectionForReminder(mReminderChoice);
                    // For example, if the server held 2 and the user picks 2 again, nothing is
                    // sent; picking 3 sends active artist and active title.
                    if (mReminderChoice != mReminderChoiceOnStart) {
                        sendSubscriptionToServer(mReminderChoice);
                    }
                    mReminderChoiceOnStart = mReminderChoice;
                });
            }
        });

        // The event label is read after playChannel has run, so an unselected button logs
        // "mainStop" and a selected one logs "mainPlay".
        actionBtn.setOnClickListener(view -> {
            playChannel();
            onEventClick("ChannelActivity/" + ( !actionBtn.isSelected() ? "mainStop" : "mainPlay" ));
        });


        // Without an intent, no channel data is requested and only a toast is shown.
        if (getIntent() != null) {
            channelId = getIntent().getIntExtra("Channel_id", -1);
            setIdForEvents(String.format("/%d", channelId));
            channelColor = getIntent().getStringExtra("Color");
            logo = getIntent().getStringExtra("Logo");
            notification = getIntent().getBooleanExtra("Notification", false);
            logoFromStorage = SharedStorage.getString(this, LOGO_CHANNEL + channelId, null);

            // A cached logo is shown at once, before the network load; onFinish then compares it
            // with the server's value.
            if (logoFromStorage != null) {
                //set logo from sharedPreference
                GlideUtil.setPostImage("https://media.example" + logoFromStorage, logoBcg);
                showedLogo = true;
            } else {
                showedLogo = false;
            }

            // An unparsable color falls back to white; a null or empty color leaves bcgColor white
            // and does not tint the button background.
            if (channelColor != null && channelColor.length() > 0) {
                try {
                    bcgColor = Color.parseColor(channelColor);
                } catch (IllegalArgumentException e) {
                    bcgColor = Color.WHITE;
                }
                bcgButtonColor.setBackgroundColor(bcgColor);
            }
            // The result arrives later in onFinish, or in onFailure when the load fails.
            channelModel.getData(ChannelActivity.this, "token", channelId);
        } else {
            Toast.makeText(ChannelActivity.this, getResources().getString(R.string.something_get_wrong), Toast.LENGTH_SHORT).show();
        }


        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        backBtn.setOnClickListener(v -> onBackPressed());

    }

    /**
     * Choices 1 to 3 show white text and the active icon on the channel color, 4 shows grey text
     * and the inactive icon, and 0 or any other value leaves the view as it is.
     */
    private void setSelectionForReminder(int mReminderChoice) {
        if (mReminderChoice == 1) {
            setReminderAttributes(R.color.white, R.string.aktivan_podsetnik_za_pesmu, true);
        } else if (mReminderChoice == 2) {
            setReminderAttributes(R.color.white, R.string.aktivan_podsetink_za_izvodjaca, true);
        } else if (mReminderChoice == 3) {
            setReminderAttributes(R.color.white, R.string.aktivan_podsetink_za_izvodjaca_i_pesmu, true);
        } else if (mReminderChoice == 4) {
            setReminderAttributes(R.color.design_light_grey_color, R.string.obavesti_me_o_buducem_emitovanju, false);
        }
    }

    @Override
    public void performClickListener() {
        super.performClickListener();
        // Brings the play button into line with the service only when the bottom player refers to
        // this channel.
        if (channelId == getCurrentIdForBottomPlayer()) {
            if (MediaPlayerService.serviceStarted) {
                actionBtn.setSelected(true);
            } else actionBtn.setSelected(false);
        }
    }

    @Override
    public void performClickOnNoInternetConnection() {
        super.performClickOnNoInternetConnection();
        actionBtn.setSelected(false);
    }

    /**
     * For this channel, b false hides the progress and marks the button as playing, and b true
     * marks it as stopped; events for other channels only log.
     */
    @Override
    public void changeChannelAction(boolean b, int channelId) {
        super.changeChannelAction(b, channelId);
        Log.d("CHANNELACTION", channelId + " " + this.channelId);
        if (channelId == this.channelId) {
            if (!b) {
                showProgress(false, false);
                actionBtn.setSelected(true);
            } else {
                actionBtn.setSelected(false);
            }
        }
    }

    @Override
    public boolean isBlurBackground() {
        return true;
    }

    /**
     * Four one-entry lists are built, each for the current artist on this channel: title entries
     * carry the song and artist entries carry a null title, each either active or inactive; the
     * choice picks one artist list and one title list.
     */
    private void sendSubscriptionToServer(int mReminderChoice) {
        List<Songs> inactiveTitle = new ArrayList<>();
        inactiveTitle.add(new Songs(currentArtist, currentSong, channelId, false));

        List<Songs> inactiveArtist = new ArrayList<>();
        inactiveArtist.add(new Songs(currentArtist, null, channelId, false));

        List<Songs> activateTitle = new ArrayList<>();
        activateTitle.add(new Songs(currentArtist, currentSong, channelId, true));

        List<Songs> activateArtist = new ArrayList<>();
        activateArtist.add(new Songs(currentArtist, null, channelId, true));

        Subscriptions subscriptions = null;
        switch (mReminderChoice) {
            // Turning off sends both inactive, but not when the server already has it off, since
            // there is nothing to cancel.
            case 4://disable option
                if (mReminderChoiceOnStart != 4)
                    subscriptions = new Subscriptions(inactiveArtist, inactiveTitle);//disable notification
                break;
            case 1://song
                subscriptions = new Subscriptions(inactiveArtist, activateTitle);//activate notification
                break;
            case 2://artist
                // Artist only activates the artist entry and explicitly deactivates the title
                // entry, so a previous song subscription is cleared.
                subscriptions = new Subscriptions(activateArtist, inactiveTitle);
                break;
            case 3://song + artist
                subscriptions = new Subscriptions(activateArtist, activateTitle);
                break;
            default:
                break;
        }
        // Subscriptions stays null only for choice 4 when the server is already off, or for an
        // unknown choice, and then nothing is sent.
        if (subscriptions != null) {
            channelModel.sendSubscriptionForSong(new NotificationsPOJO(subscriptions));
        }
    }

    @Override
    public int getCurrentOpenChannel() {

        return channelId;
    }

    @Override
    protected void onResume() {
        // While no playback service runs, this channel is registered as current before
        // super.onResume.
        if (!MediaPlayerService.serviceStarted)
            setCurrentChannelId(channelId);
        super.onResume();

        currentIdInSharedPref = SharedStorage.getInt(this, "last_play_station", -1);
        // Starts the sync loop with an immediate request; each later run is scheduled from the
        // sync callbacks.
        syncChannel();
        // A snapshot taken at resume; the offset listener uses it to leave the bottom player alone
        // when playback was already running.
        isPlayingOnStart = MediaPlayerService.serviceStarted;
        if (MediaPlayerService.serviceStarted && channelId == currentIdInSharedPref) {
            actionBtn.setSelected(true);
        } else actionBtn.setSelected(false);

        // Passes whatever artist and title text the views hold at this point, together with the
        // fields the last load or sync set.
        if (!MediaPlayerService.serviceStarted)
            setCurrentChannelInfo(channelId, artist.getText().toString(), songTitle.getText().toString(), imageLinkS, currentRtsp, logo, duration);
    }

    @Override
    protected void onPause() {
        // Stopping the handler before channelModel.onPause keeps a sync that is still in flight
        // from rescheduling itself.
        stopRefresh();
        channelModel.onPause();
        setChannelActivityFlag(false);
        super.onPause();
    }

    @Override
    protected String setLogName() {
        return "Channel";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called once per getData; the view pager, tabs and tab listener are set up each time it runs,
     * including after a retry from the no-connection dialog.
     */
    @Override
    public void onFinish(ChannelPOJOModel channelPOJOModel) {
        linearSongs.setVisibility(View.VISIBLE);
        // With no channel in the response, only the reminder is disabled, and the tabs and
        // progress hiding below are skipped.
        if (channelPOJOModel.getChannel() != null) {
            titleToolbar.setText(channelPOJOModel.getChannel().getName());

            // Without a cache, the server logo is shown and cached; with a cache, a null server
            // logo is only logged, a different one is reloaded and recached, and an equal one
            // (ignoring case) needs nothing.
            if (!showedLogo) {
                GlideUtil.setPostImage("https://media.example" + channelPOJOModel.getChannel().getLogoBG(), logoBcg);
                SharedStorage.put(this, LOGO_CHANNEL + channelId, channelPOJOModel.getChannel().getLogoBG());
            } else {
                if (channelPOJOModel.getChannel().getLogoBG() == null)
                    Logging.loggingCrashlyticsAndAnswers("https://media.example/api/v1/channel/" + channelId, "logoBg");
                else {
                    if (!channelPOJOModel.getChannel().getLogoBG().equalsIgnoreCase(logoFromStorage)) {
                        GlideUtil.setPostImage("https://media.example" + channelPOJOModel.getChannel().getLogoBG(), logoBcg);
                        SharedStorage.put(this, LOGO_CHANNEL + channelId, channelPOJOModel.getChannel().getLogoBG());
                    }
                }
            }

            currentRtsp = channelPOJOModel.getChannel().getStream().getStreamRTSP();
            // A list with at least one entry turns its tab on; an empty list leaves the tab out.
            showNews = channelPOJOModel.getChannel().getNews().size() > 0;
            showAwards = channelPOJOModel.getChannel().getAwards().size() > 0;
            showFrequencies = channelPOJOModel.getChannel().getFrequencies().size() > 0;
            imgSong1.setBackgroundColor(bcgColor);
            imgSong2.setBackgroundColor(bcgColor);
            imgSong3.setBackgroundColor(bcgColor);
            // The server color replaces the intent color for later playChannel calls, but
            // bcgColor, already used for the tints above, keeps the intent's parsed value.
            channelColor = channelPOJOModel.getChannel().getColor();
            refreshCurrentSong(channelPOJOModel.getChannel().getStream());
            progress.hide();
            setupViewPager(channelPOJOModel);
            mTabLayout.setupWithViewPager(mViewPager);
            channelName = channelPOJOModel.getChannel().getName();
            // These locals hide the fields of the same names; their "Demo FM" fallbacks go only to
            // setCurrentChannelInfo, while the fields are set by refreshCurrentSong.
            String artistS = "", titleS = "";
            String currentLogo = null;
            duration = 0;
            if (channelPOJOModel.getChannel().getStream().getCurrent() != null) {
                isReminderClickable = true;
                setReminderChoiceFromSubscription(channelPOJOModel.getChannel().getStream().getCurrent());
                artistS = channelPOJOModel.getChannel().getStream().getCurrent().getArtist() != null ? channelPOJOModel.getChannel().getStream().getCurrent().getArtist() : "Demo FM";
                currentArtist = artistS;
                titleS = channelPOJOModel.getChannel().getStream().getCurrent().getTitle() != null ? channelPOJOModel.getChannel().getStream().getCurrent().getTitle() : "Demo FM";
                // currentSong keeps the raw title, possibly null, because the subscription entries
                // use it rather than the fallback text.
                currentSong = channelPOJOModel.getChannel().getStream().getCurrent().getTitle();
                currentLogo = channelPOJOModel.getChannel().getStream().getCurrent().getImage();
                duration = channelPOJOModel.getChannel().getStream().getCurrent().getDuration();
            } else {
                isReminderClickable = false;
            }
            setCurrentChannelInfo(channelId, artistS, titleS, currentLogo, currentRtsp, logo, duration);

        } else {
            isReminderClickable = false;
        }
        // A start from a notification plays automatically unless the service is already playing
        // this same station.
        if (notification) {
            if (!MediaPlayerService.serviceStarted || channelId != currentIdInSharedPref)
                playChannel();
        }
        showProgress(false, false);
    }

    /**
     * The subscribe flags map to choices: both give 3, artist only 2, title only 1, and neither or
     * no subscribe object 4.
     */
    private void setReminderChoiceFromSubscription(Stream.Current currentSubscribe) {
        if (currentSubscribe.getSubscribe() != null) {
            if (currentSubscribe.getSubscribe().isArtist() && currentSubscribe.getSubscribe().isTitle()) {
                mReminderChoiceOnStart = 3;
            } else if (currentSubscribe.getSubscribe().isArtist()) {
                mReminderChoiceOnStart = 2;
            } else if (currentSubscribe.getSubscribe().isTitle()) {
                mReminderChoiceOnStart = 1;
            } else
                mReminderChoiceOnStart = 4;
        } else {
            mReminderChoiceOnStart = 4;
        }
        setSelectionForReminder(mReminderChoiceOnStart);
    }

    @Override
    public void onFinishSync(ChannelSyncPOJOModel channelSyncPOJOModel) {
        // A sync without a stream leaves the previously stored model in the application, but the
        // null stream is still passed on to clear the display.
        if (channelSyncPOJOModel.getStream() != null)
            RadioSApplication.syncPOJOModel = channelSyncPOJOModel;
        refreshCurrentSong(channelSyncPOJOModel.getStream());

        // Only this callback and onFailureSync reschedule the runnable, so the refresh chain
        // continues only while onResume's handler exists. A sync that finishes after onPause finds
        // mRefreshHandler null and ends the chain.
        if (mRefreshHandler != null && mRefreshRunnable != null && channelSyncPOJOModel.getStream() != null) {
            if (channelSyncPOJOModel.getStream().getCurrent() != null) {
                // A nonzero song duration reschedules for that duration plus 1 to 9 (nextInt(9)
                // gives 0 to 8), e.g. 180000 gives 180001 to 180009 ms; zero falls back to the
                // fixed interval.
                mRefreshHandler.postDelayed(mRefreshRunnable, channelSyncPOJOModel.getStream().getCurrent().getDuration() != 0 ?
                        channelSyncPOJOModel.getStream().getCurrent().getDuration() + new Random().nextInt(9) + 1 : Values.REFRESH_INTERVAL);
            } else
                mRefreshHandler.postDelayed(mRefreshRunnable, Values.REFRESH_INTERVAL);
        }

    }

    @Override
    public void onFailureSync(String s) {
        // A failed sync is tried again after 10000 ms, as long as onPause has not stopped the chain.
        if (mRefreshHandler != null && mRefreshRunnable != null)
            mRefreshHandler.postDelayed(mRefreshRunnable, Values.REFRESH_INTERVAL);
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    /**
     * Each call makes a new handler and runnable and runs the runnable at once on the calling
     * thread; later runs happen only through postDelayed in the sync callbacks.
     */
    private void syncChannel() {
        mRefreshHandler = new Handler();
        mRefreshRunnable = () -> {
            Log.d("SyncData", "from Channel");
            channelModel.getDataForSync(this, "token", channelId);
        };
        mRefreshRunnable.run();
    }

    /**
     * Passing null removes every pending callback and message on the handler, and clearing the
     * field is what the sync callbacks check before rescheduling.
     */
    private void stopRefresh() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
            mRefreshHandler = null;
        }
    }

    private void initializeParams() {
        Typeface montserratTypefaceMedium = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
        Typeface montserratTypefaceLight = Typeface.createFromAsset(getAssets(), "font/montserrat_light.ttf");
        mCustomTypefaceSpanMedium = new CustomTypefaceSpan("montserrat_medium", montserratTypefaceMedium);
        mCustomTypefaceSpanLight = new CustomTypefaceSpan("montserrat_light", montserratTypefaceLight);
        final Resources resources = getResources();
        mFutureTextColor = resources.getColor(R.color.design_light_grey_color);
        float fontScale = resources.getDisplayMetrics().scaledDensity;
        // The dimension is in pixels, and TextView.setTextSize(float) takes sp, so dividing by
        // scaledDensity converts it back, e.g. 36 px at a density of 3 gives 12.
        mFutureSongTextSize = resources.getDimension(R.dimen.design_text_size_12) / fontScale;
    }

    /**
     * Handles three cases: a current song updates everything; a stream without a current song
     * shows the channel name and hides the reminder and the upcoming songs; a null stream does the
     * same but leaves the reminder and divider visibility as it was.
     */
    private void refreshCurrentSong(Stream stream) {
        if (stream != null) {
            if (stream.getCurrent() != null) {
                isReminderClickable = true;
                mReminderLayout.setVisibility(View.VISIBLE);
                reminderDivider.setVisibility(View.VISIBLE);
                dividerFuture.setVisibility(View.VISIBLE);
                setReminderChoiceFromSubscription(stream.getCurrent());
                currentArtist = stream.getCurrent().getArtist();
                currentSong = stream.getCurrent().getTitle();
                messageForNotification = stream.getCurrent().getTitle() + " - " + stream.getCurrent().getArtist();
                Stream.Current current = stream.getCurrent();
                long currentDuration = current.getDuration();
                // An empty artist or title keeps the previous text and field value rather than
                // blanking it.
                if (!TextUtils.isEmpty(current.getArtist())) {
                    artistS = current.getArtist();
                    artist.setText(artistS);
                }
                if (!TextUtils.isEmpty(current.getTitle())) {
                    titleS = current.getTitle();
                    songTitle.setText(titleS);
                }
                // The cover and the upcoming list reload only when the image URL changes, so a new
                // song with the same image keeps the old upcoming list; a null image reloads both
                // every time.
                if (current.getImage() != null) {
                    imageLinkS = current.getImage();
                    if (lastSongImage != null && lastSongImage.equals(current.getImage())) {
                        LogCat.debug("Same song");
                    } else {
                        lastSongImage = current.getImage();
                        GlideUtil.setSongImage(current.getImage(), artistImage);
                        setFutureSong(stream);
                    }
                } else {
                    GlideUtil.setSongImage(current.getImage(), artistImage);
                    setFutureSong(stream);
                }
                Log.d("RefreshFromChannel", "" + getSyncFromChannel());
                // The bottom player is refreshed from here only when BaseActivity reports that the
                // sync comes from the channel.
                if (getSyncFromChannel())
                    setBottomPlayerResources(current.getArtist(), currentDuration, current.getTitle(), imageLinkS);
            } else {
                isReminderClickable = false;
                // No current song means the upcoming list, reminder and dividers are hidden, and
                // the channel name takes the title's place. The next song with an image loads it
                // and its upcoming list again, even the same one.
                lastSongImage = null;
                GlideUtil.setSongImage(null, artistImage);
                if (channelName != null) {
                    songTitle.setText(channelName);
                } else {
                    songTitle.setText("");
                }
                futureFrame.setVisibility(View.GONE);
                mReminderLayout.setVisibility(View.GONE);
                reminderDivider.setVisibility(View.GONE);
                dividerFuture.setVisibility(View.GONE);
                artist.setText("");
                song1.setText(R.string.nema_informacija);
                song2.setText(R.string.nema_informacija);
                song3.setText(R.string.nema_informacija);
            }
        } else {
            isReminderClickable = false;
            lastSongImage = null;
            GlideUtil.setSongImage(null, artistImage);
            if (channelName != null) {
                songTitle.setText(channelName);
            } else {
                songTitle.setText("");
            }
            futureFrame.setVisibility(View.GONE);
            artist.setText("");
            song1.setText(R.string.nema_informacija);
            song2.setText(R.string.nema_informacija);
            song3.setText(R.string.nema_informacija);
        }
    }

    @Override
    public void onFailure(String s) {
        // Unless the activity is finishing, a failed load offers the no-connection dialog.
        if (!Connectivity.isConnected(this)) {
            if (!isFinishing())
                showNoInternetConnectionDialog();
        } else {
            if (!isFinishing())
                showNoInternetConnectionDialog();
        }
    }

    @Override
    public boolean isChannelActivity() {
        return true;
    }

    /**
     * Text color and message come from the given resources; the active state puts the active icon
     * on the channel color, and the inactive state uses a transparent background.
     */
    private void setReminderAttributes(int colorRes, int textRes, boolean isActive) {
        mReminderText.setTextColor(getResources().getColor(colorRes));
        mReminderText.setText(getString(textRes));
        if (isActive) {
            mReminderImage.setImageResource(R.drawable.ic_reminder_active);
            mReminderImage.setBackgroundColor(bcgColor);
        } else {
            mReminderImage.setBackgroundColor(getResources().getColor(R.color.transparent));
            mReminderImage.setImageResource(R.drawable.ic_reminder_inactive);
        }
    }

    private void showNoInternetConnectionDialog() {
        // Retry repeats the full getData load and shows progress; cancel closes the activity.
        NoInternetConnectionDialog connectionDialog = new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {
            @Override
            public void clickOnButton() {
                if (!isFinishing()) {
                    channelModel.getData(ChannelActivity.this, "token", channelId);
                    showProgress(true);
                }
            }

            @Override
            public void clickOnCancelBtn() {
                finish();
            }
        });
        // Back presses and outside taps cannot dismiss the dialog, so the user must choose retry
        // or cancel.
        connectionDialog.setCancelable(false);
        connectionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Tabs appear in the order news, awards, frequencies, each only when its list is non-empty, so
     * tab positions differ from channel to channel.
     */
    private void setupViewPager(ChannelPOJOModel channelPOJOModel) {

        TabbedPagerAdapter adapter = new TabbedPagerAdapter(getSupportFragmentManager());
        if (showNews) {
            adapter.addFrag(new NewsChannelFragment(), getString(R.string.vesti));
        }
        if (showAwards) {
            adapter.addFrag(new AwardsChannelFragment(), getString(R.string.nagrade));
        }
        if (showFrequencies) {
            adapter.addFrag(new FrequenciesChannelFragment(), getString(R.string.frekvencije));
        }
        if (adapter.getCount() > 0) {
            mTabLayout.setBackground(getResources().getDrawable(R.drawable.tab_indicator_color));
            mViewPager.setVisibility(View.VISIBLE);
            channelHasContent = true;
            adapter.applyTo(mViewPager, mTabLayout);
            // With at most three pages, a limit of 2 keeps every page alive, so no tab loses the
            // data handed over below.
            mViewPager.setOffscreenPageLimit(2);
            // The tab fragments register these listeners when they attach, which happens when the
            // pager lays out its pages, so the lists are handed over after that layout.
            mViewPager.post(() -> {
                if (showNews) {
                    if (onFinishLoadNews != null)
                        onFinishLoadNews.showData(channelPOJOModel.getChannel().getNews());
                }
                if (showAwards) {
                    if (onFinishLoadAwards != null)
                        onFinishLoadAwards.showAwards(channelPOJOModel.getChannel().getAwards());
                }
                if (showFrequencies) {
                    if (onFinishLoadFreq != null)
                        onFinishLoadFreq.showFreq(channelPOJOModel.getChannel().getFrequencies(), channelPOJOModel.getChannel().getColor());
                }
            });
        } else {
            // Without tabs, the CoordinatorLayout behavior is removed from the app bar, so
            // scrolling no longer changes its offset and the collapse-driven visibility logic is
            // not triggered.
            channelHasContent = false;
            mViewPager.setVisibility(View.GONE);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            params.setBehavior(null);
            appBarLayout.setLayoutParams(params);
        }
        // The selected tab is painted with the channel color under a shadow only when that color
        // is not white; an unselected tab always gets back the default indicator drawable.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (bcgColor != Color.WHITE) {
                    // The TabLayout's first child holds the tab views in position order, so the
                    // tab's position indexes its view.
                    ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                    View tab1 = vg.getChildAt(tab.getPosition());
                    tab1.setBackground(setBcgColorForSelectedTab(bcgColor));
                    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                View tab1 = vg.getChildAt(tab.getPosition());
                tab1.setBackground(getResources().getDrawable(R.drawable.tab_indicator_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Fills up to three upcoming slots in list order; with two entries, song1 and song2 get text
     * and song3 shows the no-info string, and an empty or null list hides the whole block.
     */
    private void setFutureSong(Stream stream) {
        if (stream.getFutures() != null && stream.getFutures().size() > 0) {
            futureFrame.setVisibility(View.VISIBLE);

            String future1T = String.format("%s - ", stream.getFutures().get(0).getTitle());
            String future1A = stream.getFutures().get(0).getArtist();
            updateFutureTextForView(song1, future1T, future1A);

            if (stream.getFutures().size() > 1) {
                String future2T = String.format("%s - ", stream.getFutures().get(1).getTitle());
                String future2A = stream.getFutures().get(1).getArtist();
                updateFutureTextForView(song2, future2T, future2A);
            } else {
                song2.setText(getResources().getString(R.string.nema_informacija));
            }

            if (stream.getFutures().size() > 2) {
                String future3T = String.format("%s - ", stream.getFutures().get(2).getTitle());
                String future3A = stream.getFutures().get(2).getArtist();
                updateFutureTextForView(song3, future3T, future3A);
            } else {
                song3.setText(getResources().getString(R.string.nema_informacija));
            }
        } else {
            futureFrame.setVisibility(View.GONE);
            song1.setText(getResources().getString(R.string.nema_informacija));
            song2.setText(getResources().getString(R.string.nema_informacija));
            song3.setText(getResources().getString(R.string.nema_informacija));
        }

    }

    /**
     * The "title - " part uses the medium font and the artist part the light font; for "Song - "
     * (length 7) plus "Band", the medium span covers 0 to 7 and the light span 7 to 11.
     */
    private void updateFutureTextForView(TextView futureSong, String futureT, String futureA) {
        String songText = futureT + futureA;
        Spannable spannableString = new SpannableString(songText);
        spannableString.setSpan(mCustomTypefaceSpanMedium, 0, futureT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mCustomTypefaceSpanLight, futureT.length(), songText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        futureSong.setTextColor(mFutureTextColor);
        futureSong.setTextSize(mFutureSongTextSize);
        futureSong.setText(spannableString);
    }

    /**
     * Layers are drawn in array order, so the shadow drawable sits on top of the solid channel
     * color.
     */
    private LayerDrawable setBcgColorForSelectedTab(int color) {

        Drawable shadowDrawable = getResources().getDrawable(R.drawable.tab_shadow);
        Drawable colorDrawable = new ColorDrawable(color);
        return new LayerDrawable(new Drawable[]{colorDrawable, shadowDrawable});
    }

    private void playChannel() {
        // Notification logo, title and message are stored only when the button shows stopped,
        // meaning this press starts playback.
        if (!actionBtn.isSelected()) {
            SharedStorage.put(this, "logo_for_notification", logo);
            SharedStorage.put(this, "title_for_notification", channelName);
            SharedStorage.put(this, "message_for_notification", messageForNotification);
        }
        setInfoForPlayingChannel(channelId, artistS, titleS, imageLinkS, currentRtsp, logo, duration);
        actionButton(actionBtn, channelId, currentRtsp, channelColor, logo, imageLinkS);
        // The service state is read after actionButton, so the button and play flag follow what
        // actionButton left behind.
        boolean isPlaying = MediaPlayerService.serviceStarted;
        changeBtnAction(!isPlaying);
        setIsPlaying(isPlaying);
    }

    public interface OnReminderActivate {
        void activateReminder(int option);
    }

    /**
     * Implemented by the news tab and registered through setOnFinishLoadNews; it receives the
     * channel's news list once the pager has laid out.
     */
    public interface OnFinishLoadNews {
        void showData(List<News> news);
    }

    /**
     * Receives the frequency list together with the server's channel color string, as passed in
     * the post in setupViewPager.
     */
    public interface OnFinishLoadFreq {
        void showFreq(List<ChannelPOJOModel.Frequencies> frequencies, String color);
    }

    /**
     * Registered through setOnFinishLoadAwards and called only when the channel has at least one
     * award.
     */
    public interface OnFinishLoadAwards {
        void showAwards(List<Awards> awards);
    }
}
