/*
 * Entry screen that decides where the app goes next. onCreate marks a first launch by storing a
 * new UUID, then reads the intent: trigger 2, or trigger 3 with a channel, jumps straight to Home,
 * while any other trigger asks SplashModel for sync data. A sync answer either shows a block
 * screen, shows a forced or optional update dialog, or goes through enter, which saves the sync
 * data and notification hours before opening Home in mode 1. A failed sync offers a retry dialog
 * when there is no connection and otherwise opens Home anyway. Every Home start receives the
 * firstTime flag.
 */
package com.zalmevia.radios.splash;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.UUIDGenerator;
import com.zalmevia.radios.app_update.AppUpdateHandler;
import com.zalmevia.radios.app_update.AppUpdateParser;
import com.zalmevia.radios.app_update.RedirectToPlayStoreHelper;
import com.zalmevia.radios.app_update.SemanticVersion;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.base_activity.BaseLogEventActivity;
import com.zalmevia.radios.block_screen.WebViewContent;
import com.zalmevia.radios.firebase.core.PushAction;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.RedirectAction;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.NoInternetConnectionDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SplashActivity extends BaseLogEventActivity implements SplashModelInterface.OnFinishSyncListener {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.splash_holder)
    RelativeLayout screenLayout;

    private SplashModel splashModel;
    /**
     * Starts true; onResume opens Home directly only while it is false.
     */
    private boolean isForce = true;
    private boolean firstTime;

    @Override
    protected String setLogName() {
        return "Splash";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing stored uuid means first launch; saving a fresh one makes every later launch
        // see firstTime false.
        String uuidValue = SharedStorage.getString(this, "uuid", null);
        if (uuidValue == null) {
            firstTime = true;
            SharedStorage.put(this, "uuid", UUIDGenerator.generateUUID().toString());
        } else {
            firstTime = false;
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Defaults to trigger 1, the sync path, when the extra is absent.
        int trigger = getIntent().getIntExtra("trigger", 1);
        int channelID = -1;
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                // Bundle.getString returns null for extras that are not strings, so the log shows
                // null for those.
                String value = getIntent().getExtras().getString(key);
                // A string channelID extra forces trigger 3 and is parsed as an int, so "7"
                // becomes channel 7.
                if(getIntent().getStringExtra("channelID") != null) {
                    channelID = Integer.valueOf(getIntent().getStringExtra("channelID"));
                    trigger = 3;
                }
                Log.d("EXTRAS", "Key: " + key + " Value: " + value);
            }
        }
        // Trigger 2 opens Home in mode 2 with the isScreenOn extra, defaulting to true, and skips
        // sync.
        if (trigger == 2) {
            boolean isScreenOn = getIntent().getBooleanExtra("isScreenOn", true);
            HomeActivity.start(this, 2, isScreenOn, -1, null, null, firstTime);
            finish();
        } else if(trigger == 3){
            int channelIDFromIntent = getIntent().getIntExtra("channelID", 1);
            String color = getIntent().getStringExtra("color");
            String logo = getIntent().getStringExtra("logo");
            int id;
            // The string channel id wins; otherwise the int extra is used, and with neither
            // present the channel is 1.
            if(channelID != -1){
                id = channelID;
            } else {
                id = channelIDFromIntent;
            }

            HomeActivity.start(this, 3, getIntent().getBooleanExtra("isScreenOn", true), id, color, logo, firstTime);
            finish();
        } else {
            // Only this path creates splashModel, and the retry dialog in onFailure reuses it.
            splashModel = new SplashModel();
            splashModel.getData(this, "token", this);
        }

        // The push action is read and logged on every path, including those that already called
        // finish.
        PushAction action = PushAction.fromActivityIntent(this);
        if (action != null) {
            LogCat.info("Push_notification", action.getAction());
        }
    }

    @Override
    public void onFinish(SyncPOJOModel syncPOJOModel) {
        // A block screen takes precedence: the web content replaces the logo, and no update check
        // or navigation follows. An answer without its sync object goes on as one with no update.
        if (syncPOJOModel.getSync() != null && syncPOJOModel.getSync().getBlockScreen() != null) {
            logo.setVisibility(View.GONE);
            WebViewContent.showContentInWebView(this, screenLayout, syncPOJOModel.getSync().getBlockScreen());
        } else {
            // Forced and optional updates show the same dialog, differing only in whether it is
            // optional; no update goes straight to enter.
            AppUpdateHandler handler = new AppUpdateHandler() {
                @Override
                public void onForcedUpdate(Context context, String dialogTextBody, SemanticVersion semanticVersion, RedirectToPlayStoreHelper redirectToPlayStoreHelper) {
                    showDialog(context, dialogTextBody, true);
                }

                @Override
                public void onOptionalUpdate(Context context, String dialogTextBody, SemanticVersion semanticVersion, RedirectToPlayStoreHelper redirectToPlayStoreHelper) {
                    showDialog(context, dialogTextBody, false);
                }

                @Override
                public void onNothing(Context context) {
                    enter(syncPOJOModel);
                }

                private void showDialog(Context context, String dialogTextBody, boolean isForced) {
                    NewVersionDialog newVersionDialog = new NewVersionDialog(context,
                            context.getString(R.string.nova_verzija_je_dostupna),
                            context.getString(R.string.preuzmi), new BaseDialog.DialogButtonAction() {

                        @Override
                        public void clickOnButton() {
                            // Download opens the Play Store and ends the splash without entering
                            // Home.
                            RedirectAction.redirectToPlayStore(context);
                            SplashActivity.this.finish();
                        }

                        @Override
                        public void clickOnCancelBtn() {
                            // Closing the dialog continues into the app with the same sync data.
                            enter(syncPOJOModel);
                        }

                    }, dialogTextBody, !isForced);

                    // Not cancelable, so the back key cannot dismiss the prompt without a choice.
                    newVersionDialog.setCancelable(false);
                }
            };

            // Any exception from parsing the version data is logged and treated as no update, so
            // the user still reaches Home.
            try {
                AppUpdateParser.parse(this, syncPOJOModel.getSync().getVersionUpdate(), handler);
            } catch (Exception e) {
                LogCat.error(e);
                handler.onNothing(this);
            }
        }
    }

    private void enter(SyncPOJOModel syncPOJOModel) {
        // The whole sync answer is stored before the subscription window is read, even when that
        // window is absent.
        SharedStorage.putSerializable(this, "sync", syncPOJOModel);
        if (syncPOJOModel.getSync() != null) {
            if (syncPOJOModel.getSync().getSubscriptionWindowPOJO() != null) {
                String fromHour = syncPOJOModel.getSync().getSubscriptionWindowPOJO().getFrom();
                String toHour = syncPOJOModel.getSync().getSubscriptionWindowPOJO().getTo();
                // "HH:mm" turns "22:30" into hour 22 and minute 30, stored under the start or end
                // keys; both strings are parsed before anything is written, so a bad value leaves
                // all four keys unchanged.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                try {
                    Date startReceivingNotificationDate = format.parse(fromHour);
                    Date endReceivingNotificationDate = format.parse(toHour);
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setTime(startReceivingNotificationDate);
                    SharedStorage.put(this, "start_receiving_notifications_hour", calendar.get(Calendar.HOUR_OF_DAY));
                    SharedStorage.put(this, "start_receiving_notifications_minutes", calendar.get(Calendar.MINUTE));

                    calendar.setTime(endReceivingNotificationDate);
                    SharedStorage.put(this, "end_receiving_notifications_hours", calendar.get(Calendar.HOUR_OF_DAY));
                    SharedStorage.put(this, "end_receiving_notifications_minutes", calendar.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Home always opens in mode 1 here, whether or not the window was saved.
        HomeActivity.start(SplashActivity.this, 1, true, -1, null, null, firstTime);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isForce) {
            HomeActivity.start(SplashActivity.this, 1, true, -1, null, null, firstTime);
            finish();
        }
    }

    @Override
    public void onFailure(String error, boolean noConnection) {
        // With noConnection set, the user must retry or quit. Otherwise the app opens Home without fresh
        // sync data.
        if (noConnection) {
            if (!isFinishing()) {
                // The retry runs the same sync again, and closing quits the splash; back and
                // outside touches cannot dismiss the dialog.
                NoInternetConnectionDialog networkErrorDialog = new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {

                    @Override
                    public void clickOnButton() {
                        splashModel.getData(SplashActivity.this, "token", SplashActivity.this);
                    }

                    @Override
                    public void clickOnCancelBtn() {
                        SplashActivity.this.finish();
                    }
                });

                networkErrorDialog.setCancelable(false);
                networkErrorDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            HomeActivity.start(this, 1, true, -1, null, null, firstTime);
            finish();
        }
    }
}
