/*
 * Runs the home screen of the radio app: a four-column grid of channels, horizontal news and
 * awards strips, a side drawer menu and, when launched by an alarm, playback of the channel saved
 * for that alarm. onCreate binds the views, asks HomeModel for home data and reads the launch
 * extras. It then builds the channel adapter and fills it from the channel JSON cached in
 * SharedStorage. HomeModel answers through onFinish, which creates or refreshes that cache and
 * fills the news and awards lists, or through onFailure, which offers a retry dialog. onPostResume
 * marks the playing channel again from MediaPlayerService.serviceStarted and the stored
 * "last_play_station".
 */
package com.zalmevia.radios.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.AlarmActivity;
import com.zalmevia.radios.alarm.AlarmHandler;
import com.zalmevia.radios.api.models.Awards;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.api.models.HomePOJOModel.Channels;
import com.zalmevia.radios.api.models.News;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.firebase.core.PushAction;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.home.adapter.AwardsAdapter;
import com.zalmevia.radios.home.adapter.ChannelAdapter;
import com.zalmevia.radios.home.adapter.NewsAdapter;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.HuaweiPhoneCheck;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.ScreenUtils;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.NoInternetConnectionDialog;
import com.zalmevia.radios.views.side_menu.AboutActivity;
import com.zalmevia.radios.views.side_menu.ContactDialog;
import com.zalmevia.radios.views.side_menu.SettingsActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeModel reports its results through the onFinish and onFailure callbacks of
 * HomeModelInterface.OnFinishListener.
 */
public class HomeActivity extends BaseActivity implements HomeModelInterface.OnFinishListener {

    @BindView(R.id.recycler_channel)
    RecyclerView recyclerChannel;
    @BindView(R.id.recycler_news)
    RecyclerView recyclerNews;
    @BindView(R.id.recycler_awards)
    RecyclerView recyclerAwards;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.progress_channels)
    AVLoadingIndicatorView progressChannels;
    @BindView(R.id.progress_news)
    AVLoadingIndicatorView progressNews;
    @BindView(R.id.progress_awards)
    AVLoadingIndicatorView progressAwards;
    @BindView(R.id.constraint_news)
    ConstraintLayout constraintNews;
    @BindView(R.id.constraint_awards)
    ConstraintLayout constraintAwards;
    @BindView(R.id.navigation_menu)
    ListView navigationMenuList;

    /**
     * Created in initializeViews; onFinish, onPostResume and the long-press handler all use it.
     */
    private ChannelAdapter channelAdapter;
    private HomeModel homeModel;

    /**
     * Intent extra keys. onCreate treats TRIGGER 2 as an alarm launch and TRIGGER 3 as a request
     * to open ChannelActivity with CHANNEL_ID, COLOR and LOGO. Any other value, including the
     * default 1, does neither.
     */
    public static final String TRIGGER = "trigger";
    public static final String IS_SCREEN_ON = "isScreenOn";
    public static final String CHANNEL_ID = "channelID";
    public static final String COLOR = "color";
    public static final String LOGO = "logo";
    public static final String FIRST_TIME = "first_time";
    private static final String TAG = "com.zalmevia.radios:alarm";



    /**
     * JSON text of the cached channel list, read once in onCreate from "channels_for_home" and
     * null when nothing was saved. putChannelInfoToStorage does not refresh this field.
     */
    private String channelsInStorage;

    /**
     * Normal launch: trigger 1, screen on, channel -1, no color or logo, not the first run.
     */
    public static void start(Context context) {
        start(context, 1, true, -1, null, null, false);
    }

    public static void start(Context context, int trigger, boolean isScreenOn, int channelId, String color, String logo,
                             boolean firstTime) {
        new ActivityStarter(context, HomeActivity.class)
                .put(TRIGGER, trigger)
                .put(IS_SCREEN_ON, isScreenOn)
                .put(CHANNEL_ID, channelId)
                .put(COLOR, color)
                .put(LOGO, logo)
                .put(FIRST_TIME, firstTime)
                .start();
    }

    /**
     * Same extras as start(Context). SINGLE_TOP together with CLEAR_TOP reuses a HomeActivity
     * already in the task and finishes the activities above it, so no second home screen is
     * created.
     */
    public static Intent getStartIntent(Context context) {
        return new ActivityStarter(context, HomeActivity.class)
                .put(TRIGGER, 1)
                .put(IS_SCREEN_ON, true)
                .put(CHANNEL_ID, -1)
                .put(COLOR, (String) null)
                .put(LOGO, (String) null)
                .put(FIRST_TIME, false)
                .getIntent()
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    ChannelActivity.OnFinishLoadNews onFinishLoadNews;
    ChannelActivity.OnFinishLoadAwards onFinishLoadAwards;

    public void setOnFinishLoadNews(ChannelActivity.OnFinishLoadNews onFinishLoadNews) {
        this.onFinishLoadNews = onFinishLoadNews;
    }

    public void setOnFinishLoadAwards(ChannelActivity.OnFinishLoadAwards onFinishLoadAwards) {
        this.onFinishLoadAwards = onFinishLoadAwards;
    }

    /**
     * onCreate sets isAlarmTriggered from TRIGGER == 2 and clears it after handling the alarm, so
     * onPostResume passes false to setAlarmTriggerFlag from then on.
     */
    private boolean isAlarmTriggered, isScreenOn;
    /**
     * Set in onFinish: true when the response holds at least one news item or award.
     */
    boolean showNews, showAwards;
    /**
     * Passed to ChannelAdapter, and while true it keeps the bottom player hidden in onPostResume.
     */
    private boolean firstTime;

    /**
     * Id of the channel last started by long-press or restored from "last_play_station". It is 0
     * until set. A long-press on this same channel while the service runs does not restart
     * playback.
     */
    private int lastChannelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout holds every view bound below, so it must be set before ButterKnife.bind.
        setContentView(R.layout.navigation_start_menu);
        MonteserratLightView appVersion = findViewById(R.id.app_version);
        appVersion.setText(String.format(getResources().getString(R.string.app_verzija), RadioSApplication.getVersionName()));

        // A pending push action is only logged here.
        PushAction pushAction = PushAction.getActive(this);
        if (pushAction != null) {
            LogCat.info("[PendingAction]", pushAction.getAction());
        }

        ButterKnife.bind(this);
        showProgress(false);

        homeModel = new HomeModel();
        // Must be read before setChannelInfoFromStorage and onFinish, which decide from it whether
        // a cache exists.
        channelsInStorage = SharedStorage.getString(this, "channels_for_home", null);

        setNavigationMenu(drawer, toolbar);
        setupNavigationMenu();
        // A null tint list keeps the drawer menu icons in their own colors instead of tinting
        // them.
        navigationView.setItemIconTintList(null);

        // The activity is both the Context and the listener, so results arrive in onFinish or
        // onFailure.
        homeModel.getData(this, this, "token");

        if (getIntent() != null) {
            // A missing extra counts as a normal launch (1).
            int trigger = getIntent().getIntExtra(TRIGGER,1);
            firstTime = getIntent().getBooleanExtra(FIRST_TIME,false);
            Log.d("TRIGGERVALUIE",trigger+"");
            // Opens the channel screen on top of home, passing true as the last argument; a grid
            // tap passes false. A missing CHANNEL_ID falls back to 1.
            if(trigger==3) {
                int channelID = getIntent().getIntExtra(CHANNEL_ID,1);
                String color = getIntent().getStringExtra(COLOR);
                String logo = getIntent().getStringExtra(LOGO);
                ChannelActivity.start(this,channelID,color,logo,true);
            }

            isAlarmTriggered = trigger == 2 ;
            setAlarmTriggerFlag(isAlarmTriggered);
            // A missing extra counts as screen off; start(Context) always passes true.
            isScreenOn = getIntent().getBooleanExtra(IS_SCREEN_ON,false);
        }

        // Creates channelAdapter, which setChannelInfoFromStorage needs on the next call.
        initializeViews();

        setChannelInfoFromStorage();

        Log.d("isAlarmTriggered",isAlarmTriggered+" "+isScreenOn);

        // Every path calls performAlarmTrigger. Only when the screen was off on Android N (API 24)
        // or later does the code first pin the task with startLockTask and add window flags that
        // show the activity over the keyguard, turn the screen on and keep it on.
        if(isAlarmTriggered) {
            Log.d("isAlarmTriggered","yes - I");
            if (!isScreenOn) {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startLockTask();

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    performAlarmTrigger();
                }
                else {
                    performAlarmTrigger();
                }
            }
            else {
               performAlarmTrigger();
            }
            isAlarmTriggered = false;
        }
    }

    /**
     * Plays the channel saved for the alarm. Nothing plays when "alarm_current_rtsp" is unset. A
     * missing id falls back to 1 and a missing color to null. AlarmManager holds only the next
     * time, so a repeating alarm (every type but 3, once) is set again for its next day here.
     */
    private void performAlarmTrigger() {
        int repeatType = SharedStorage.getInt(this,"alarm_repeat_type",1);
        if(repeatType != 3) {
            // Falls back to 09:00 when no alarm time was saved.
            new AlarmHandler(this).triggerAlarmManager(SharedStorage.getInt(this,"alarm_hours",9),
                    SharedStorage.getInt(this,"alarm_minutes",0),repeatType);
        }
        String channelColor = SharedStorage.getString(this,"alarm_channel_color",null);
        int channelId = SharedStorage.getInt(this,"alarm_channel_id",1);
        String rtsp = SharedStorage.getString(this,"alarm_current_rtsp",null);
        if(rtsp != null) {
            // playChannel rewrites this key on every long-press play.
            String logoAlternative = SharedStorage.getString(this, "logo_for_notification", null);
            performActionOnAlarmTrigger(channelId,rtsp,channelColor,logoAlternative);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.d("onPostResumeHA","isAlarm "+isAlarmTriggered);
        setAlarmTriggerFlag(isAlarmTriggered);

        // serviceStarted is a static flag. When it is false, -1 clears the highlight. Otherwise
        // the stored station is highlighted (-1 if none was saved) and adopted as lastChannelId,
        // so long-pressing it does not restart it.
        if(!MediaPlayerService.serviceStarted) {
            // Not playing
            channelAdapter.updateDataset(-1);
        }
        else {
            int savedStation = SharedStorage.getInt(this, "last_play_station",-1);
            channelAdapter.updateDataset(savedStation);
            lastChannelId = savedStation;
        }
        syncChannel(false);
        // The bottom player stays hidden while firstTime is true.
        setBottomPlayerVisibility(!firstTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeModel = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFinish(HomePOJOModel responseDatas) {
        // With no home section nothing is updated, and the loading indicators keep running.
        if(responseDatas.getHome() == null)
            return;

        showNews = responseDatas.getHome().getNews().size() > 0;
        showAwards = responseDatas.getHome().getAwards().size() > 0;

        // With no cache, the response is saved and shown at once, with lastChannelId marking the
        // selection. With a cache, the comparison runs on a background thread and the grid changes
        // only if the lists differ.
        if(TextUtils.isEmpty(channelsInStorage) || channelsInStorage == null) {
            // Set the values for channels
            progressChannels.hide();
            putChannelInfoToStorage(responseDatas.getHome().getChannels());
            channelAdapter.setData(responseDatas.getHome().getChannels(),lastChannelId);
            // The grid height follows the new item count.
            updateChannelsViewLayout();
        }
        else {
            // Check for updates or new stations


            updateExistingStorage(responseDatas.getHome().getChannels());
            updateChannelsViewLayout();

        }


        // Hides all three indicators, including the channel one on the update path.
        progressChannels.hide();
        progressNews.hide();
        progressAwards.hide();

        // New adapters are built on each successful load. They start empty and are filled below
        // only when their list has items. A tap opens the detail screen by id.
        NewsAdapter newsAdapter = new NewsAdapter(new ArrayList<News>(0), new NewsAdapter.OnClickNews() {
            @Override
            public void newsPosition(News item) {
                NewsActivity.start(HomeActivity.this, item.getId());
            }
        });

        recyclerNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerNews.setNestedScrollingEnabled(false);
        recyclerNews.setHasFixedSize(true);
        recyclerNews.setAdapter(newsAdapter);

        AwardsAdapter awardsAdapter = new AwardsAdapter(new ArrayList<Awards>(0), new AwardsAdapter.OnClickAwards() {
            @Override
            public void awardsPosition(Awards item) {
                AwardsActivity.start(HomeActivity.this, item.getId());
            }
        });

        recyclerAwards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerAwards.setHasFixedSize(true);
        recyclerAwards.setAdapter(awardsAdapter);


        List<News> newsArray = responseDatas.getHome().getNews();
        // A section is hidden completely when its list is empty; for example, 0 awards sets
        // constraintAwards to GONE.
        if (newsArray.size() > 0) {
            constraintNews.setVisibility(View.VISIBLE);

            newsAdapter.updateDataset(newsArray);
        } else {
            constraintNews.setVisibility(View.GONE);
        }

        List<Awards> awardsArray = responseDatas.getHome().getAwards();
        if (awardsArray.size() > 0) {
            constraintAwards.setVisibility(View.VISIBLE);


            awardsAdapter.updateDataset(awardsArray);
        } else {
            constraintAwards.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String errorMsg, boolean isFinish) {
        progressChannels.hide();
        progressNews.hide();
        progressAwards.hide();

        // When isFinish is false, a dialog appears only if the activity is not already finishing.
        // Retry calls getData again, and cancel closes the home screen.
        if (!isFinish) {
            if (!isFinishing()) {
                new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {
                    @Override
                    public void clickOnButton() {
                        homeModel.getData(HomeActivity.this, HomeActivity.this, "token");
                    }

                    @Override
                    public void clickOnCancelBtn() {
                        finish();
                    }
                });
            }
        } else {
            NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {
                @Override
                public void clickOnButton() {
                    homeModel.getData(HomeActivity.this, HomeActivity.this, "token");
                }

                @Override
                public void clickOnCancelBtn() {
                    finish();
                }
            });
            // With isFinish true, the dialog cannot be dismissed by back or an outside touch, so
            // only its two buttons close it.
            noInternetConnectionDialog.setCancelable(false);
            noInternetConnectionDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void initializeViews() {

        HuaweiPhoneCheck.ifHuaweiAlert(this);
        // The adapter starts empty and is filled later from the cache or the response. A tap opens
        // ChannelActivity. A long-press plays the channel directly, unless that channel is the
        // current one and the service is running.
        channelAdapter = new ChannelAdapter(this, new ArrayList<Channels>(0), lastChannelId, firstTime, (channelId, color, logoUrl) -> {
            ChannelActivity.start(HomeActivity.this, channelId, color, logoUrl, false);
        }, new ChannelAdapter.OnLongClickChannel() {
            @Override
            public void channelInfo(Channels item) {

                if(lastChannelId!=item.getId() || !MediaPlayerService.serviceStarted) {
                    lastChannelId = item.getId();
                    // Track, performer, album and art are unknown from the grid, so they are
                    // passed as null with a duration of 0.
                    playChannel(item.getLogo(),item.getName(),null,item.getId(),null,null,null,item.getRtsp(),0,item.getColor());
                    syncChannel(false);
                    channelAdapter.updateDataset(item.getId());
                }
            }
        });

        // Four columns, matching the division by 4 in updateChannelsViewLayout.
        recyclerChannel.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerChannel.setHasFixedSize(true);
        recyclerChannel.setAdapter(channelAdapter);

        // With the adapter still empty, rows is 0 and the layout is left as it is.
        updateChannelsViewLayout();
    }

    /**
     * Parses channelsInStorage, the text read in onCreate, not the value currently in
     * SharedStorage. Gson returns null for null input.
     */
    private List<Channels> getChannelsArrayFromStorage() {
        Type type = new TypeToken<List<Channels>>() {
        }.getType();
        List<Channels> chanArray = new Gson().fromJson(channelsInStorage, type);

        return chanArray;
    }

    /**
     * Writes one flat object per channel, with the stream's RTSP URL under "rtsp" and getAlarmBG
     * under "colorBg". A JSONException drops only that channel. The whole list replaces
     * "channels_for_home".
     */
    private void putChannelInfoToStorage(List<Channels> channelsArray) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < channelsArray.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", channelsArray.get(i).getId());
                obj.put("logo", channelsArray.get(i).getLogo());
                obj.put("logoAlternative", channelsArray.get(i).getLogoAlternative());
                obj.put("colorBg", channelsArray.get(i).getAlarmBG());
                obj.put("color", channelsArray.get(i).getColor());
                obj.put("name", channelsArray.get(i).getName());
                obj.put("rtsp", channelsArray.get(i).getStream().getStreamRTSP());
                array.put(obj);
            } catch (JSONException ignored) {
            }
        }
        SharedStorage.put(this, "channels_for_home", array.toString());
    }

    /**
     * Parsing and the comparison run off the UI thread. List.equals compares element by element
     * with Channels.equals, so an identical list returns early without touching the adapter or
     * storage.
     */
    private void updateExistingStorage(final List<Channels> listOfChannels) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Channels> channelStorage = getChannelsArrayFromStorage();

                if (channelStorage.equals(listOfChannels)) {
                    return;
                }
                else {
                    // The adapter and its RecyclerView belong to the UI thread
                    runOnUiThread(() -> channelAdapter.setData(listOfChannels));
                    // The cache is rewritten on the background thread. setData here takes no
                    // selection id.
                    putChannelInfoToStorage(listOfChannels);
                }
            }
        }).start();
    }

    /**
     * Shows the cached grid straight away. With no cache, the channel indicator keeps running
     * until onFinish or onFailure.
     */
    private void setChannelInfoFromStorage() {
        if(!TextUtils.isEmpty(channelsInStorage)) {
            progressChannels.hide();
            channelAdapter.setData(getChannelsArrayFromStorage(),lastChannelId);
            updateChannelsViewLayout();
        }
    }

    private void setNavigationMenu(final DrawerLayout drawerLayout, Toolbar toolbar) {
        // Opening the drawer hides the bottom area through
        // onScrollChannelSetBottomVisibility(false), and closing it shows it again.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                onScrollChannelSetBottomVisibility(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                onScrollChannelSetBottomVisibility(false);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setScrimColor(getResources().getColor(R.color.opacity_home_bcg));
        // The default hamburger icon and its click handling are replaced by header_menu_selector
        // and a listener that opens or closes the start drawer.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.header_menu_selector);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        // Brings the indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    private void setupNavigationMenu() {
        // Titles, icons and the switch cases below are matched by index from 0 to 3, so reordering
        // one requires reordering all three.
        String[] menuOptionTitle = {getResources().getString(R.string.o_nama),
                getResources().getString(R.string.kontaktiraj_nas),
                getResources().getString(R.string.podesavanja),
                getResources().getString(R.string.alarm)};
        int[] menuOptionDrawables = {R.drawable.menu_ic_info, R.drawable.menu_ic_email, R.drawable.menu_ic_settings, R.drawable.menu_ic_alarm};

        NavCustomAdapter menuCustomAdapter = new NavCustomAdapter(this, menuOptionTitle, menuOptionDrawables, new NavCustomAdapter.OnMenuItemClick() {
            @Override
            public void clickedOnItem(int position) {

                switch (position) {
                    case 0:
                        AboutActivity.start(HomeActivity.this);
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                    case 1:
                        new ContactDialog(HomeActivity.this);
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                    case 2:
                        SettingsActivity.start(HomeActivity.this);
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                    case 3:
                        AlarmActivity.start(HomeActivity.this);
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                }
            }
        });
        navigationMenuList.setAdapter(menuCustomAdapter);
    }

    /**
     * Changes only the highlight; lastChannelId stays as it is.
     */
    @Override
    public void updateSelectedChannel(int channelId) {
        channelAdapter.updateDataset(channelId);
    }

    /**
     * The color is drawn first and tab_shadow on top of it.
     */
    private LayerDrawable setBcgColorForSelectedTab(int color) {
        Drawable shadowDrawable = getResources().getDrawable(R.drawable.tab_shadow);
        Drawable colorDrawable = new ColorDrawable(color);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, shadowDrawable});
        return layerDrawable;
    }

    private void playChannel(String logoUrl,String channelName,String trackName,int channelId,String titlePerformer,String album,String albumArt,String rtsp,int trackDuration,String color) {
        // The notification keys are written before playback starts. From the grid, trackName is
        // null, so the stored message is null.
        SharedStorage.put(this, "logo_for_notification", logoUrl);
        SharedStorage.put(this, "title_for_notification", channelName);
        SharedStorage.put(this, "message_for_notification", trackName);

        setInfoForPlayingChannel(channelId, titlePerformer, album, albumArt, rtsp, logoUrl, trackDuration);
        actionButton(null, channelId, rtsp, color, logoUrl, albumArt);

        // Read after setInfoForPlayingChannel and actionButton have run.
        boolean isPlaying = MediaPlayerService.serviceStarted;
        Log.d("IsPLaying",""+isPlaying);

        setCurrentOpenChannel(channelId);
        changeBtnAction(!isPlaying);
        setIsPlaying(isPlaying);

    }

    public void updateChannelsViewLayout() {

        int channels = channelAdapter.getItemCount();
        // For example, 10 channels give ceil(2.5) = 3 rows, and 3 × 76 gives a height of 228 dp,
        // with 15 dp left and 10 dp top margins. 0 channels give 0 rows, and the layout is not
        // touched.
        int rows = (int) Math.ceil(channels / 4f);

        if(rows > 0) {
            // Modify the view height to act as static one
            int height = rows * 76;
            LogCat.verbose("[UI]", "Refreshing channel view:", channels, "items, in ", rows, "rows, with size of", height);
            // A fixed height sized to all rows lets the grid show every channel at once. These
            // params apply only while recyclerChannel's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, height));
            params.setMargins(ScreenUtils.dpToPx(this, 15), ScreenUtils.dpToPx(this, 10), 0, 0);

            recyclerChannel.setLayoutParams(params);
        }

    }

    @Override
    public boolean isBlurBackground() {
        // The home screen uses no blurred background.
        return false;
    }

    @Override
    protected String setLogName() {
        // Name this screen reports through BaseActivity's setLogName.
        return "Home";
    }
}
