/*
 * Settings screen that opens the terms and privacy pages, the notification screen, and a dialog
 * for choosing the daily window in which notifications arrive. The window's start and end hours
 * and minutes are read from shared storage, defaulting to 7:00 through 21:00, and shown through a
 * four-argument format string. Both the time label and the title row open the same period dialog.
 * Its confirm callback writes the chosen values back into the fields and redraws the label.
 */
package com.zalmevia.radios.views.side_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.firebase.RadioS_General;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.notification.NotificationActivity;
import com.zalmevia.radios.notification.NotificationPeriodDialog;
import com.zalmevia.radios.splash.SyncPOJOModel;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.RedirectAction;
import com.zalmevia.radios.utils.SharedStorage;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.terms) View terms;
    @BindView(R.id.policy) View policy;
    @BindView(R.id.notifications) View notifications;
    @BindView(R.id.notifications_time_value) MonteserratLightView tvNotificationTime;
    @BindView(R.id.notifications_time) View notificationTitle;

    /**
     * Cached sync model, which may be null. The terms and policy handlers check for null before
     * using it.
     */
    private SyncPOJOModel model;

    /**
     * In-memory copy of the notification window. It seeds the period dialog and is updated
     * whenever the dialog confirms.
     */
    private int startNotificationsHours;
    private int startNotificationsMin;
    private int endNotificationsHours;
    private int endNotificationsMinutes;
    private OnResponseSchedule onResponseSchedule;
    public interface OnResponseSchedule{
        void sendResponse(String response);
    }

    public static void start(final Context context){
        new ActivityStarter(context, SettingsActivity.class).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        showProgress(false);

        RadioS_General radioS_general = new RadioS_General();
        Boolean status = SharedStorage.getBoolean(this,"notification_status",true);
        model = SharedStorage.getSerializableSync(this,"sync",null);


        startNotificationsHours = SharedStorage.getInt(this,"start_receiving_notifications_hour",7);
        startNotificationsMin = SharedStorage.getInt(this,"start_receiving_notifications_minutes",0);

        endNotificationsHours = SharedStorage.getInt(this,"end_receiving_notifications_hours",21);
        endNotificationsMinutes = SharedStorage.getInt(this, "end_receiving_notifications_minutes",0);

        // Arguments go in the order start hour, start minute, end hour, end minute, matching the
        // format string's placeholders. With the defaults the values are 7, 0, 21, 0.
        tvNotificationTime.setText(String.format(getString(R.string.od_do_notifications),startNotificationsHours,
                startNotificationsMin,endNotificationsHours,endNotificationsMinutes));

        tvNotificationTime.setOnClickListener(view -> {
            onEventClick("SettingsActivity/notificationTime");
            scheduleNotification();
        });

        policy.setOnClickListener(view -> {
            onEventClick("SettingsActivity/policy");
            // If the model, its sync block or the URL is null, the tap only logs the event and
            // does nothing else.
            if(model != null && model.getSync() != null) {
                if(model.getSync().getPrivacy() != null) {
                    RedirectAction.redirectOnURLAddress(model.getSync().getPrivacy(), this);
                }
            }
        });

        terms.setOnClickListener(view -> {
            onEventClick("SettingsActivity/terms");
            if(model != null && model.getSync() != null) {
                if(model.getSync().getTerms() != null) {
                    RedirectAction.redirectOnURLAddress(model.getSync().getTerms(), this);
                }
            }
        });

        notifications.setOnClickListener(view -> {
            onEventClick("SettingsActivity/notifications");
            NotificationActivity.start(this);
        });

        notificationTitle.setOnClickListener(view -> {
            onEventClick("SettingsActivity/scheduleNotification");
            scheduleNotification();
        });

        backBtn.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Opens the period dialog with the current fields as its starting values. Both dialog button
     * callbacks are empty, so only the confirm listener changes any state.
     */
    private void scheduleNotification() {


        new NotificationPeriodDialog(this, getString(R.string.period_primanja_notifikacija),
                getResources().getString(R.string.podesi_vreme), new BaseDialog.DialogButtonAction() {
            @Override
            public void clickOnButton() {
            }

            @Override
            public void clickOnCancelBtn() {
            }
        }, startNotificationsHours, startNotificationsMin, endNotificationsHours, endNotificationsMinutes, new NotificationPeriodDialog.OnConfirmBtnClicked() {
            @Override
            public void sendInfo(int startNotificationsHours, int startNotificationsMin, int endNotificationsHours,
                                 int endNotificationsMinutes) {
                // Copying the values into the activity fields means the next dialog opens at the
                // last confirmed times rather than the stored ones.
                SettingsActivity.this.startNotificationsHours = startNotificationsHours;
                SettingsActivity.this.startNotificationsMin = startNotificationsMin;
                SettingsActivity.this.endNotificationsHours = endNotificationsHours;
                SettingsActivity.this.endNotificationsMinutes = endNotificationsMinutes;


                // Redraws the label from the updated fields, with the same argument order as in
                // onCreate.
                tvNotificationTime.setText(String.format(getString(R.string.od_do_notifications),SettingsActivity.this.startNotificationsHours,
                        SettingsActivity.this.startNotificationsMin,SettingsActivity.this.endNotificationsHours,SettingsActivity.this.endNotificationsMinutes));

            }
        });
    }

    @Override
    public boolean isBlurBackground() {
        // Returns true, whereas AboutActivity returns false.
        return true;
    }

    @Override
    protected String setLogName() {
        return "Settings";
    }
}
