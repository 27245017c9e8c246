/*
 * Lets the user pick a daily start and end time for receiving notifications, using up and down
 * buttons for the hours and minutes of each bound. A tap steps a field once on the main thread. A
 * long press starts a Timer that repeats the step off the main thread and posts each text change
 * back through updateUI. Confirming parses the four displayed fields, formats them as HH:mm, locks
 * the controls, sends the window to the server through Retrofit and sends an event through
 * EventBuilder. A successful response notifies the caller, stores the four numbers in
 * SharedStorage and dismisses the dialog; any other outcome unlocks the controls and shows an
 * error toast.
 */
package com.zalmevia.radios.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.SubscriptionWindowPOJO;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.content.events.EventBuilder;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.StringFormater;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseDialog supplies getActionBtn and setProgress, which are used throughout; this subclass only
 * adds the layout returned by getContentView and the time-picking logic.
 */
public class NotificationPeriodDialog extends BaseDialog {
/**
 * The four digit views hold the current selection as zero-padded text, and every step and the
 * confirm handler read it back with Integer.parseInt, so the displayed text is the only record of
 * the chosen times.
 */
@BindView(R.id.hoursDigit)
MonteserratMediumView hoursFrom;
@BindView(R.id.hoursDigitDo)
MonteserratMediumView hoursTo;
@BindView(R.id.minutesDigit)
MonteserratMediumView minutesFrom;
@BindView(R.id.minutesDigitDo)
MonteserratMediumView minutesTo;
/**
 * Step buttons for the start time; the ids ending in Do are bound to the matching end-time fields
 * and buttons below.
 */
@BindView(R.id.hoursUp)
View hoursUpFrom;
@BindView(R.id.hoursDown)
View hoursDownFrom;
@BindView(R.id.minutesUp)
View minutesUpFrom;
@BindView(R.id.minutesDown)
View minutesDownFrom;
@BindView(R.id.hoursUpDo)
View hoursUpTo;
@BindView(R.id.hoursDownDo)
View hoursDownTo;
@BindView(R.id.minutesUpDo)
View minutesUpTo;
@BindView(R.id.minutesDownDo)
View minutesDownTo;
/**
 * Told the chosen times only after the server accepts them, never on a failed request.
 */
private OnConfirmBtnClicked onConfirmBtnClicked;
/**
 * Holds the description passed to the constructor and is reused as the action button label each
 * time progress is shown or cleared.
 */
private String btnText;

/**
 * The initial times are shown as given, zero-padded; the step methods wrap only at 23 and 59, so
 * values in 0–23 and 0–59 keep the fields in range.
 */
public NotificationPeriodDialog(Context context, String title, String description, DialogButtonAction  dialogButtonAction,  int fromHours, int fromMinutes,
                                int toHours, int toMinutes, OnConfirmBtnClicked onConfirmBtnClicked) {
    super(context,title, description, dialogButtonAction);
    // bind must run before initialize, because initialize sets text and listeners on the bound
    // fields.
    ButterKnife.bind(this);
    this.onConfirmBtnClicked = onConfirmBtnClicked;
    this.btnText = description;
    this.initialize(fromHours,  fromMinutes,
             toHours,  toMinutes);
}


@Override
protected int getContentView() {
    return R.layout.dialog_time_notification;
}

private void initialize(int fromHours, int fromMinutes,
                        int toHours, int toMinutes) {
    // Confirm reads whatever the fields show at that moment, for example 7, 5, 22 and 30 become
    // "07:05" and "22:30" for the request body and the "07:05/22:30" event value.
    getActionBtn().setOnClickListener(v -> {

        int fromH = Integer.parseInt(hoursFrom.getText().toString());
        int fromM = Integer.parseInt(minutesFrom.getText().toString());
        int toH = Integer.parseInt(hoursTo.getText().toString());
        int toM = Integer.parseInt(minutesTo.getText().toString());

        String startReceiving = String.format("%02d", fromH) + ":" + String.format("%02d", fromM);
        String endReceiving = String.format("%02d", toH) + ":" + String.format("%02d", toM);

        // Showing progress and disabling every control blocks a second request until a response
        // arrives; both failure paths undo these steps.
        setProgress(true, btnText);
        disableViews();
        // The label is blanked while progress shows; setProgress(false, btnText) puts it back on
        // failure.
        getActionBtn().setText("");

        postNotificationSchedule(fromH, fromM, toH, toM, new SubscriptionWindowPOJO(startReceiving, endReceiving));

        EventBuilder.send(getContext(), "notificationPeriod", startReceiving +"/"+endReceiving);

    });

    hoursFrom.setText(String.format("%02d",fromHours));
    minutesFrom.setText(String.format("%02d",fromMinutes));
    hoursTo.setText(String.format("%02d",toHours));
    minutesTo.setText(String.format("%02d",toMinutes));

    // A plain tap passes isClick true, so the text is set directly on the main thread.
    hoursUpFrom.setOnClickListener(w -> {
        incrementHour(hoursFrom, true);
    });
    // While a button is held down, repeat its step every 100 ms until it is released
    hoursUpFrom.setOnLongClickListener(v -> {
        // Each long press gets its own Timer, which first fires after 100 ms and cancels itself on
        // the first tick after the button is released; returning true consumes the long press so
        // no extra click step follows.
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(hoursUpFrom.isPressed()){
                    // Passing false sends the update through updateUI, because TimerTask runs on
                    // the Timer's background thread.
                    incrementHour(hoursFrom, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    hoursDownFrom.setOnClickListener(w -> {
        decrementHour(hoursFrom, true);
    });
    hoursDownFrom.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(hoursDownFrom.isPressed()){
                    decrementHour(hoursFrom, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    minutesUpFrom.setOnClickListener(w -> {
        incrementMinutes(minutesFrom, hoursFrom, true);
    });
    minutesUpFrom.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(minutesUpFrom.isPressed()){
                    // A minute step can carry into the hour field, for example 07:59 becomes
                    // 08:00.
                    incrementMinutes(minutesFrom, hoursFrom, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    minutesDownFrom.setOnClickListener(w -> {
        decrementMinutes(minutesFrom, hoursFrom, true);
    });
    minutesDownFrom.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(minutesDownFrom.isPressed()){
                    decrementMinutes(minutesFrom, hoursFrom, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });

    // The end-time controls repeat the same tap and hold wiring against the To fields.
    hoursUpTo.setOnClickListener(w -> {
        incrementHour(hoursTo, true);
    });
    hoursUpTo.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(hoursUpTo.isPressed()){
                    incrementHour(hoursTo, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    hoursDownTo.setOnClickListener(w -> {
        decrementHour(hoursTo, true);
    });
    hoursDownTo.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(hoursDownTo.isPressed()){
                    decrementHour(hoursTo, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    minutesUpTo.setOnClickListener(w -> {
        incrementMinutes(minutesTo, hoursTo, true);
    });
    minutesUpTo.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(minutesUpTo.isPressed()){
                    incrementMinutes(minutesTo, hoursTo, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });
    minutesDownTo.setOnClickListener(w -> {
        decrementMinutes(minutesTo, hoursTo, true);
    });
    minutesDownTo.setOnLongClickListener(v -> {
        final Timer timerT = new Timer();
        timerT.schedule(new TimerTask() {
            @Override
            public void run() {
                if(minutesDownTo.isPressed()){
                    decrementMinutes(minutesTo, hoursTo, false);
                } else {
                    timerT.cancel();
                }

            }
        }, 100, 100);
        return true;
    });


}

/**
 * disableViews and enableViews must list the same nine controls, the eight step buttons and the
 * action button, or a control would stay locked or unlocked after a request.
 */
private void disableViews(){
    minutesDownFrom.setEnabled(false);
    hoursDownFrom.setEnabled(false);
    hoursUpFrom.setEnabled(false);
    minutesUpFrom.setEnabled(false);
    hoursUpTo.setEnabled(false);
    minutesUpTo.setEnabled(false);
    hoursDownTo.setEnabled(false);
    minutesDownTo.setEnabled(false);
    getActionBtn().setEnabled(false);
}

private void enableViews(){
    minutesDownFrom.setEnabled(true);
    hoursDownFrom.setEnabled(true);
    hoursUpFrom.setEnabled(true);
    minutesUpFrom.setEnabled(true);
    hoursUpTo.setEnabled(true);
    minutesUpTo.setEnabled(true);
    hoursDownTo.setEnabled(true);
    minutesDownTo.setEnabled(true);
    getActionBtn().setEnabled(true);
}

/**
 * Wraps 23 to 0, so "23" becomes "00"; the new text comes from
 * StringFormater.formatIntOnTwoDigits.
 */
final void incrementHour(TextView row, boolean isClick){
    int value = Integer.parseInt(row.getText().toString());
    if(value < 23){
        value++;
    } else {
        value = 0;
    }
    if(isClick){
        row.setText(StringFormater.formatIntOnTwoDigits(value));
    } else {
        updateUI(row, value);
    }
}

/**
 * Wraps 0 to 23, so "00" becomes "23".
 */
final void decrementHour(TextView row, boolean isClick){
    int value = Integer.parseInt(row.getText().toString());
    if(value > 0){
        value--;
    } else {
        value = 23;
    }
    if(isClick){
        row.setText(StringFormater.formatIntOnTwoDigits(value));
    } else {
        updateUI(row, value);
    }
}

/**
 * At 59 the minutes wrap to 0 and the hour is stepped with the same isClick flag, so both fields
 * take the same thread route; the hour is updated before the minute text.
 */
final void incrementMinutes(TextView row, TextView rowHours, boolean isClick){
    int value = Integer.parseInt(row.getText().toString());
    if(value < 59){
        value++;
    } else {
        value = 0;
        incrementHour(rowHours, isClick);
    }
    if(isClick){
        row.setText(StringFormater.formatIntOnTwoDigits(value));
    } else {
        updateUI(row, value);
    }
}

/**
 * At 0 the minutes wrap to 59 and an hour is borrowed, so 08:00 becomes 07:59 and 00:00 becomes
 * 23:59.
 */
final void decrementMinutes(TextView row, TextView rowHours, boolean isClick){
    int value = Integer.parseInt(row.getText().toString());
    if(value > 0){
        value--;
    } else {
        value = 59;
        decrementHour(rowHours, isClick);
    }
    if(isClick){
        row.setText(StringFormater.formatIntOnTwoDigits(value));
    } else {
        updateUI(row, value);
    }
}

// Called from timer threads, so the text is set on the main thread
private void updateUI(TextView row, int value){
    // A Handler on the main Looper queues the setText; posts run in order, so rapid timer ticks
    // land in the sequence they were made.
    new Handler(Looper.getMainLooper()).post(() -> {
        if(value >= 0){
            row.setText(StringFormater.formatIntOnTwoDigits(value));
        }
    });
}

/**
 * The four ints travel with the request so the callbacks can report and store them without parsing
 * the formatted strings again.
 */
private void postNotificationSchedule(int fromH, int fromM, int toH, int toM, SubscriptionWindowPOJO subscriptionInfo){
        ApiCall api = RetrofitClient.getInstance().getRetrofitInstance()
                .create(ApiCall.class);
        Call<SubscriptionWindowPOJO> call = api.putSubscriptionInfo(subscriptionInfo);

        // enqueue runs the request asynchronously; Retrofit's Android default delivers these
        // callbacks on the main thread, so the toasts and view changes below run there.
        call.enqueue(new Callback<SubscriptionWindowPOJO>() {
            @Override
            public void onResponse(Call<SubscriptionWindowPOJO> call, Response<SubscriptionWindowPOJO> response) {
                Log.d("response: ", response.message());
                // Any non-2xx response falls to the else branch and is treated like a network
                // failure.
                if (response.isSuccessful()) {

                    Toast.makeText(getContext(), R.string.uspesno_ste_podesili_period_primanja_notifikacija, Toast.LENGTH_SHORT).show();

                    // The caller is notified first, then the four values are saved under separate
                    // keys, then the dialog closes.
                    onConfirmBtnClicked.sendInfo(fromH, fromM, toH, toM);
                    SharedStorage.put(getContext(), "start_receiving_notifications_hour", fromH);
                    SharedStorage.put(getContext(), "start_receiving_notifications_minutes", fromM);
                    SharedStorage.put(getContext(), "end_receiving_notifications_hours", toH);
                    SharedStorage.put(getContext(), "end_receiving_notifications_minutes", toM);

                    dismiss();
                } else {
                    enableViews();
                    setProgress(false, btnText);
                    Toast.makeText(getContext(), R.string.doslo_je_do_greske, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SubscriptionWindowPOJO> call, Throwable t) {
                // Reached on network or conversion errors; the controls and label are restored so
                // the user can retry.
                Log.d("response: ", "" + t.getMessage());
                enableViews();
                setProgress(false, btnText);
                Toast.makeText(getContext(), R.string.doslo_je_do_greske, Toast.LENGTH_SHORT).show();
            }
        });
}


/**
 * Implemented by the code that opens the dialog; it receives the raw hour and minute ints, not
 * formatted strings.
 */
public interface OnConfirmBtnClicked {
    void sendInfo(int fromHours, int fromMinutes,
                  int toHours, int toMinutes);
}


public interface OnReceiveResponse {
     void getResponse(String response);
}
}
