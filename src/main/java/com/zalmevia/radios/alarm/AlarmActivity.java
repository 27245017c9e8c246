/*
 * Lets the user set a radio alarm: its hour and minute, the channel it plays, how it repeats, its
 * message text, whether the volume rises gradually, and whether it is on or off. onResume loads
 * the saved values from SharedStorage into the views, finds the stored channel in the cached
 * channel list and then attaches every listener. Edits change only views and fields until
 * saveCurrentState writes them back and activeAlarm schedules or cancels through AlarmHandler. The
 * clock image's selected state is the on/off flag that setSwitchState and activeAlarm both read,
 * so it must be set before either runs. hasChanges makes the save bar slide in on the first edit
 * only; switching off hides the bar and resets the flag.
 */
package com.zalmevia.radios.alarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.dialogs.RepeatAlarmDialog;
import com.zalmevia.radios.alarm.dialogs.alarm_message.AlarmMessageDialog;
import com.zalmevia.radios.alarm.dialogs.list_of_channels.ListOfChannelsDialog;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.base_activity.BaseLogEventActivity;
import com.zalmevia.radios.content.events.EventBuilder;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.StringFormater;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmActivity extends BaseLogEventActivity {
    @BindView(R.id.hoursDigit)
    MonteserratMediumView mHours;
    @BindView(R.id.minutesDigit)
    MonteserratMediumView mMinutes;
    @BindView(R.id.hoursUp)
    View mHoursUp;
    @BindView(R.id.hoursDown)
    View mHoursDown;
    @BindView(R.id.minutesUp)
    View mMinutesUp;
    @BindView(R.id.minutesDown)
    View mMinutesDown;
    @BindView(R.id.channelImage)
    ImageView mChannelImage;
    @BindView(R.id.ll_settings)
    LinearLayout settingsLayout;
    @BindView(R.id.overlay)
    View overlay;
    @BindView(R.id.alarmMainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.repeatText)
    MonteserratLightView mRepeatType;
    @BindView(R.id.alarmText)
    MonteserratLightView mAlarmText;
    @BindView(R.id.clockImage)
    ImageView ivClock;
    @BindView(R.id.bcg_color)
    ImageView ivClockBcgImage;
    @BindView(R.id.channel_rv)
    RelativeLayout mChannelRv;
    @BindView(R.id.channelName)
    MonteserratLightView mChannelName;
    @BindView(R.id.rv_show_remove_btn)
    View rvShowBtn;
    @BindView(R.id.repeat_rv)
    RelativeLayout mRepeatRv;
    @BindView(R.id.increaseText)
    MonteserratLightView mIncreaseText;
    @BindView(R.id.increaseSwitch)
    SwitchCompat mIncreaseSwitch;
    @BindView(R.id.text_rv)
    RelativeLayout mMessageRv;
    @BindView(R.id.back_btn)
    View mBackBtn;
    @BindView(R.id.sacuvaj_btn)
    View saveBtn;
    @BindView(R.id.hint_message)
    View hintMessage;
    @BindView(R.id.img_cover)
    ImageView imgCover;


    /**
     * Read only by the channel dialog's dismiss listener.
     */
    private boolean mIsChannelSelected = false;
    private AlarmHandler alarmHandler;
    private Context mContext;
    /**
     * Null when no channel JSON is cached; the channel row and the startup lookup both check for
     * this.
     */
    private ArrayList<HomePOJOModel.Channels> mListOfChannels;
    /**
     * Stays null until the stored channel id matches a cached channel or the user picks one;
     * saveCurrentState refuses to save while it is null.
     */
    private HomePOJOModel.Channels mSelectedChannel;
    /**
     * False until the first edit since the screen opened or the alarm was switched off. Each edit
     * handler shows the save bar only while this is false, so the bar animates in once.
     */
    boolean hasChanges = false;
    /**
     * Current alarm message. The dialog opens with it, and saveCurrentState stores it under
     * "alarm_text".
     */
    private String mOldMessage;
    /**
     * Day selection returned by the repeat dialog. It is stored only when the dialog has supplied
     * a value.
     */
    private String selectedDayStr;
    /**
     * -1 means no repeat choice this session; saveCurrentState then substitutes the stored type
     * before scheduling.
     */
    private int newRepeatType = -1;
    private Animation animation;
    private Animation animationEnd;
    private int selectedChannelIdOnStart;
    private boolean isIncreaseOnStart;
    private boolean isActivatedOnStart;
    private HomePOJOModel.Channels channelOnStart;
    private String currentMinutes;
    private String currentHours;
    private String currentRepeatString;
    /**
     * Repeat type loaded from storage (default 1), used when the user has not picked a new one.
     */
    private int currentRepeatType;

    public static void start(Context context) {
        new ActivityStarter(context, AlarmActivity.class).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);
        mContext = this;
        alarmHandler = new AlarmHandler(AlarmActivity.this);
        // Sets up animations and the message row; everything else is wired in onResume.
        initialize();
    }

    private void initialize() {
        // setBottomViewVisibility uses both animations, so they must be loaded before any listener
        // can call it.
        animation = AnimationUtils.loadAnimation(AlarmActivity.this, R.anim.activity_bottom_front);
        animationEnd = AnimationUtils.loadAnimation(AlarmActivity.this, R.anim.activity_down_front);
        mListOfChannels = getChannels();
        // The dialog starts with mOldMessage. On confirm the new text is shown, marked as a change
        // and kept for saving.
        mMessageRv.setOnClickListener(v -> new AlarmMessageDialog(AlarmActivity.this, getString(R.string.tekst_alarma),
                getString(R.string.sacuvaj), null, mOldMessage, (message) -> {
            mAlarmText.setText(message);
            onEventClick("Alarm/change message");
            if (!hasChanges) {
                setBottomViewVisibility(true);
            }
            hasChanges = true;
            mOldMessage = message;
        }));
    }

    private ArrayList<HomePOJOModel.Channels> getChannels() {
        // Reads the channel list cached as JSON under "channels_for_home". The TypeToken subclass
        // keeps the generic list type for Gson.
        String listOfChannelsString = SharedStorage.getString(this,
                "channels_for_home", null);
        Type type = new TypeToken<ArrayList<HomePOJOModel.Channels>>() {
        }.getType();
        // Gson returns null for a null JSON string, so with nothing cached this yields null, not
        // an empty list.
        return new Gson().fromJson(listOfChannelsString, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so stored values overwrite unsaved on-screen edits whenever the
        // activity comes back to the front.
        getValuesFromStorage();
    }

    private void buttonActions() {
        // Saving and closing happen together; if no channel is chosen, saveCurrentState only shows
        // a toast, but the screen still closes.
        saveBtn.setOnClickListener(v -> {
            onEventClick("Alarm/save");
            saveCurrentState();
            finish();
        });
        mHoursUp.setOnClickListener(v -> {
            // Taps run on the UI thread, so the true flag lets the step methods write to the views
            // directly.
            incrementHour(true);
            if (!hasChanges) {
                setBottomViewVisibility(true);
            }
            hasChanges = true;
        });
        mHoursDown.setOnClickListener(v -> {
            decrementHour(true);
            if (!hasChanges) {
                setBottomViewVisibility(true);
            }
            hasChanges = true;
        });
        mMinutesUp.setOnClickListener(v -> {
            incrementMinutes(true);
            if (!hasChanges) {
                setBottomViewVisibility(true);
            }
            hasChanges = true;
        });
        mMinutesDown.setOnClickListener(v -> {
            decrementMinutes(true);
            if (!hasChanges) {
                setBottomViewVisibility(true);
            }
            hasChanges = true;
        });
        mHoursUp.setOnLongClickListener(v -> {
            if (!hasChanges) setBottomViewVisibility(true);
            hasChanges = true;
            // A long press starts a Timer that steps the value every 100 ms after a 100 ms delay.
            // Each tick checks whether the button is still pressed and cancels the timer once it
            // is released.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHoursUp.isPressed()) {
                        // Timer tasks run on the Timer's own thread, so false routes the view
                        // update through updateUI on the main looper.
                        incrementHour(false);
                    } else {
                        t.cancel();
                    }
                }
            }, 100, 100);
            // Returning true consumes the long press, so no extra single-step click fires when the
            // button is released.
            return true;
        });
        mHoursDown.setOnLongClickListener(v -> {
            if (!hasChanges) setBottomViewVisibility(true);
            hasChanges = true;
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHoursDown.isPressed()) {
                        decrementHour(false);
                    } else {
                        t.cancel();
                    }
                }
            }, 100, 100);
            return true;
        });
        mMinutesUp.setOnLongClickListener(v -> {
            if (!hasChanges) setBottomViewVisibility(true);
            hasChanges = true;
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mMinutesUp.isPressed()) {
                        // Holding minutes-up stops at 59 rather than wrapping into the next hour;
                        // a single tap on 59 does wrap, because incrementMinutes rolls to 0.
                        if (Integer.parseInt(mMinutes.getText().toString()) < 59)
                            incrementMinutes(false);
                    } else {
                        t.cancel();
                    }
                }
            }, 100, 100);
            return true;
        });
        mMinutesDown.setOnLongClickListener(v -> {
            if (!hasChanges) setBottomViewVisibility(true);
            hasChanges = true;
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mMinutesDown.isPressed()) {
                        decrementMinutes(false);
                    } else {
                        t.cancel();
                    }
                }
            }, 100, 100);
            return true;
        });
        ivClock.setOnClickListener((View v) -> {
            // The selected state is the alarm's on/off flag, so it is changed first and every
            // later step reads it.
            if (ivClock.isSelected()) {
                onEventClick("Alarm/OFF");
                ivClock.setSelected(false);
                // Switching off cancels the alarm even when its channel is gone
                if (mSelectedChannel != null) saveCurrentState(); else activeAlarm();
                // switch_background is the neutral tint. setSwitchState's off branch also disables
                // the editors and resets hasChanges.
                setSwitchState(getResources().getColor(R.color.switch_background));
            } else {
                // With no channel chosen saveCurrentState asks for one and the alarm stays off
                ivClock.setSelected(mSelectedChannel != null);
                onEventClick("Alarm/ON");
                saveCurrentState();
                if (mSelectedChannel != null) setSwitchState(Color.parseColor(mSelectedChannel.getColor()));
            }
        });

        // Only the label and the change flag are updated here; the checked state itself is read at
        // save time.
        mIncreaseSwitch.setOnCheckedChangeListener((v, c) -> {
            if (!hasChanges) setBottomViewVisibility(true);
            hasChanges = true;
            if (c) {
                mIncreaseText.setText(getResources().getString(R.string.ukljuceno));
            } else {
                mIncreaseText.setText(getResources().getString(R.string.iskljuceno));
            }
        });


        //Izbor ponavljanja
        mRepeatRv.setOnClickListener((View v) -> new RepeatAlarmDialog(AlarmActivity.this,
                getString(R.string.ponavljanje), getString(R.string.odaberi), new BaseDialog.DialogButtonAction() {
            @Override
            public void clickOnButton() {
                if (!hasChanges) {
                    setBottomViewVisibility(true);
                }
                hasChanges = true;
            }

            @Override
            public void clickOnCancelBtn() {

            }
        }, (label, repeatType, selectedDayStr) -> {
            // The choice is kept in fields and written to storage only on save.
            this.selectedDayStr = selectedDayStr;
            newRepeatType = repeatType;
            // When the label matches the odaberi_dan string, the row shows the odabranim_danima
            // text instead of the dialog's label.
            if (label.equalsIgnoreCase(getResources().getString(R.string.odaberi_dan))) {
                mRepeatType.setText(getResources().getString(R.string.odabranim_danima));
            } else {
                mRepeatType.setText(label);
            }

        })
        );

        //Izbor kanala sa liste u dijalogu
        mChannelRv.setOnClickListener(v -> {
            // With no cached channel list, tapping the row does nothing.
            if (mListOfChannels != null) {
                new ListOfChannelsDialog(AlarmActivity.this, getString(R.string.odaberi), getString(R.string.odaberi),
                        null, mSelectedChannel, mListOfChannels, (selectedChannel, isSelected) -> {
                    if (isSelected) {
                        if (selectedChannel != null) {
                            // Only a confirmed, non-null pick replaces the current channel, then
                            // updates its name, logo and tint.
                            mSelectedChannel = selectedChannel;
                            if (!hasChanges)
                                setBottomViewVisibility(true);
                            hasChanges = true;
                            mChannelName.setText(mSelectedChannel.getName());
                            // The channel's logo path is appended to a fixed base address to build
                            // the image location.
                            GlideUtil.setChannelImage("https://images.example" + mSelectedChannel.getLogo(), mChannelImage);
                            // Color.parseColor throws IllegalArgumentException if the channel's
                            // color string cannot be parsed.
                            setSwitchState(Color.parseColor(mSelectedChannel.getColor()));

                        }
                    }

                }).setOnDismissListener(dialog -> {
                    // Re-applies the current channel's name and logo when the dialog closes, but
                    // only while mIsChannelSelected is true.
                    if (mIsChannelSelected) {
                        mChannelName.setText(mSelectedChannel.getName());
                        GlideUtil.setChannelImage("https://images.example" + mSelectedChannel.getLogo(), mChannelImage);
                    }
                });
            }
        });

        mBackBtn.setOnClickListener(v -> onBackPressed());
    }


    /**
     * Posts the change to the main looper so the Timer thread can drive views. Only non-negative
     * values are written.
     */
    private void updateUI(TextView tv, int value) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (value >= 0) {
                    tv.setText(StringFormater.formatIntOnTwoDigits(value));
                }

            }
        });

    }

    /**
     * Applies the on or off look according to ivClock's selected state. In both branches the given
     * color tints the cover image and the increase switch's thumb.
     */
    private void setSwitchState(int color) {
        if (ivClock.isSelected()) {
            hintMessage.setVisibility(View.GONE);
            enableViews();
            ivClockBcgImage.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            ivClock.setBackground(getResources().getDrawable(R.drawable.btn_alarm_on));
            overlay.setVisibility(View.GONE);
        } else {
            disableViews();
            // Switching off hides the save bar and resets hasChanges, so the next edit after
            // switching back on shows the bar again.
            setBottomViewVisibility(false);
            hasChanges = false;
            // In the off state the clock background always uses alarm_btn_bcg_off, whatever color
            // the caller passed.
            ivClockBcgImage.getBackground().setColorFilter(getResources().getColor(R.color.alarm_btn_bcg_off), PorterDuff.Mode.SRC_OVER);
            ivClock.setBackground(getResources().getDrawable(R.drawable.btn_alarm_off));
            overlay.setVisibility(View.VISIBLE);

        }
        imgCover.setBackgroundColor(color);

        // MULTIPLY blends the color with the thumb's own pixels rather than replacing them.
        mIncreaseSwitch.getThumbDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Locks every editor while the alarm is off. enableViews reverses exactly the same set of
     * views.
     */
    private void disableViews() {
        mHoursUp.setEnabled(false);
        mHoursDown.setEnabled(false);
        mMinutesDown.setEnabled(false);
        mMinutesUp.setEnabled(false);
        mRepeatRv.setEnabled(false);
        mChannelRv.setEnabled(false);
        mMessageRv.setEnabled(false);
        mIncreaseSwitch.setEnabled(false);
    }

    private void enableViews() {
        mHoursUp.setEnabled(true);
        mHoursDown.setEnabled(true);
        mMinutesDown.setEnabled(true);
        mMinutesUp.setEnabled(true);
        mRepeatRv.setEnabled(true);
        mChannelRv.setEnabled(true);
        mMessageRv.setEnabled(true);
        mIncreaseSwitch.setEnabled(true);
    }


    /**
     * Wraps past 23 to 0, so 23 becomes 0 and 5 becomes 6. The current value is parsed from the
     * displayed text, so the view itself holds the hour.
     */
    final void incrementHour(boolean isClick) {
        int value = Integer.parseInt(mHours.getText().toString());
        if (value < 23) {
            value++;
        } else {
            value = 0;
        }
        if (isClick) {
            mHours.setText(StringFormater.formatIntOnTwoDigits(value));
        } else {
            updateUI(mHours, value);
        }
    }

    /**
     * Wraps below 0 to 23.
     */
    final void decrementHour(boolean isClick) {
        int value = Integer.parseInt(mHours.getText().toString());
        if (value > 0) {
            value--;
        } else {
            value = 23;
        }
        if (isClick) {
            mHours.setText(StringFormater.formatIntOnTwoDigits(value));
        } else {
            updateUI(mHours, value);
        }
    }

    /**
     * At 59 the minutes reset to 0 and the hour steps up through the same isClick path, so 09:59
     * becomes 10:00 and 23:59 becomes 00:00.
     */
    final void incrementMinutes(boolean isClick) {
        int minutes = Integer.parseInt(mMinutes.getText().toString());
        if (minutes < 59) {
            minutes++;
        } else {
            minutes = 0;
            incrementHour(isClick);
        }
        if (isClick) {
            mMinutes.setText(StringFormater.formatIntOnTwoDigits(minutes));
        } else {
            updateUI(mMinutes, minutes);
        }
    }

    /**
     * At 0 the minutes become 59 and the hour steps down, so 00:00 becomes 23:59.
     */
    final void decrementMinutes(boolean isClick) {
        int minutes = Integer.parseInt(mMinutes.getText().toString());
        if (minutes > 0) {
            minutes--;
        } else {
            minutes = 59;
            decrementHour(isClick);
        }
        if (isClick) {
            mMinutes.setText(StringFormater.formatIntOnTwoDigits(minutes));
        } else {
            updateUI(mMinutes, minutes);
        }
    }

    /**
     * Defaults when nothing is stored: 9:00, repeat type 1, alarm off, gradual increase on,
     * channel id 1. The selected state is set before setSwitchState, which reads it. Listeners are
     * attached last, so on the first resume loading values does not count as an edit.
     */
    private void getValuesFromStorage() {
        int hours = SharedStorage.getInt(mContext, "alarm_hours", 9);
        int minutes = SharedStorage.getInt(mContext, "alarm_minutes", 0);
        String alarmString = SharedStorage.getString(mContext, "alarm_text",
                getResources().getString(R.string.vreme_je_za_ustajanje));
        String channelName = SharedStorage.getString(mContext, "alarm_current_station",
                getResources().getString(R.string.radio_s_1));
        currentRepeatType = SharedStorage.getInt(mContext, "alarm_repeat_type", 1);
        isActivatedOnStart = SharedStorage.getBoolean(mContext, "alarm_activated", false);
        if (!isActivatedOnStart) {
            // The hint shows only for an alarm that is off. setSwitchState's on branch hides it
            // again.
            hintMessage.setVisibility(View.VISIBLE);
        }
        ivClock.setSelected(isActivatedOnStart);
        isIncreaseOnStart = SharedStorage.getBoolean(mContext, "alarm_gradually_increase", true);
        if (isIncreaseOnStart) {
            mIncreaseSwitch.setChecked(true);
            mIncreaseText.setText(getResources().getString(R.string.ukljuceno));
        } else {
            mIncreaseSwitch.setChecked(false);
            mIncreaseText.setText(getResources().getString(R.string.iskljuceno));
        }
        setAppropriateRepeatType(currentRepeatType);
        mOldMessage = alarmString;
        // If no cached channel has this id, mSelectedChannel is not set here and setSwitchState is
        // not called, so the views keep their current enabled state and look.
        selectedChannelIdOnStart = SharedStorage.getInt(mContext, "alarm_channel_id", 1);
        if (mListOfChannels != null) {
            for (int i = 0; i < mListOfChannels.size(); i++) {
                // The loop stops at the first channel whose id matches the stored id, and that
                // channel supplies the switch color and logo. With no match none is selected.
                if (mListOfChannels.get(i).getId() == selectedChannelIdOnStart) {
                    mSelectedChannel = mListOfChannels.get(i);
                    if (isActivatedOnStart) {
                        setSwitchState(Color.parseColor(mSelectedChannel.getColor()));
                    } else {
                        setSwitchState(getResources().getColor(R.color.switch_background));
                    }
                    GlideUtil.setChannelImage("https://images.example" + mListOfChannels.get(i).getLogo(), mChannelImage);
                    break;
                }
            }
        }
        // Both the displayed text and currentHours/currentMinutes come from the same formatting.
        // The step methods and saveCurrentState later parse this text back with Integer.parseInt.
        String hoursStr = StringFormater.formatIntOnTwoDigits(hours);
        String minutesStr = StringFormater.formatIntOnTwoDigits(minutes);
        currentHours = hoursStr;
        currentMinutes = minutesStr;
        mHours.setText(hoursStr);
        mMinutes.setText(minutesStr);
        mAlarmText.setText(alarmString);
        // The station name shown comes from its own stored key, not from the matched channel.
        mChannelName.setText(channelName);
        // Called on every resume, so listeners are registered again each time; each new listener
        // replaces the previous one on the same view.
        buttonActions();
    }


    /**
     * Maps stored types 1 to 4 to their labels. Any other value leaves currentRepeatString as it
     * was, which on the first call is null.
     */
    private void setAppropriateRepeatType(int type) {
        switch (type) {
            case 1:
                currentRepeatString = getResources().getString(R.string.svaki_dan);
                break;
            case 2:
                currentRepeatString = getResources().getString(R.string.radnim_danima);
                break;
            case 3:
                currentRepeatString = getResources().getString(R.string.samo_jednom);

                break;
            case 4:
                currentRepeatString = getResources().getString(R.string.odabranim_danima);
                break;
        }
        mRepeatType.setText(currentRepeatString);
    }

    /**
     * Closes without saving. Only saveCurrentState writes the alarm's settings, so unsaved edits
     * are dropped; the clock toggle saves on its own.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    private void saveCurrentState() {
        // Without a channel the alarm has nothing to play, so nothing is stored or scheduled.
        if (mSelectedChannel == null) {
            Toast.makeText(mContext, getString(R.string.molimo_vas_odaberite_stanicu), Toast.LENGTH_SHORT).show();
            return;
        }
        // Keys left empty are filled from the chosen channel before the full set of channel keys
        // below is written.
        if (SharedStorage.getString(mContext, "alarm_current_rtsp", null) == null) {
            SharedStorage.put(mContext, "alarm_current_rtsp", mSelectedChannel.getRtsp());
        }
        if (SharedStorage.getString(mContext, "alarm_channel_color", null) == null) {
            SharedStorage.put(mContext, "alarm_channel_color", mSelectedChannel.getColor());
        }
        if (mSelectedChannel != null) {
            SharedStorage.put(mContext, "alarm_current_station", mSelectedChannel.getName());
            SharedStorage.put(mContext, "alarm_current_rtsp", mSelectedChannel.getRtsp());
            SharedStorage.put(mContext, "alarm_channel_id", mSelectedChannel.getId());
            SharedStorage.put(mContext, "alarm_channel_color", mSelectedChannel.getColor());

        }
        SharedStorage.put(mContext, "alarm_gradually_increase", mIncreaseSwitch.isChecked());
        // The time is parsed from the displayed digits, so the views are the source of truth for
        // the saved hour and minute.
        SharedStorage.put(mContext, "alarm_hours", Integer.parseInt(mHours.getText().toString()));
        SharedStorage.put(mContext, "alarm_minutes", Integer.parseInt(mMinutes.getText().toString()));
        if (selectedDayStr != null) {
            SharedStorage.put(mContext, "alarm_repeat_days", selectedDayStr);
        }
        // Writes the new type only when the dialog returned one. Otherwise the stored type is
        // copied in so activeAlarm schedules with it; for example, no pick with stored type 2
        // schedules type 2.
        if (newRepeatType != -1) {
            SharedStorage.put(mContext, "alarm_repeat_type", newRepeatType);
        } else {
            newRepeatType = currentRepeatType;
        }
        SharedStorage.put(mContext, "alarm_text", mOldMessage);
        // Must come after every write above, because scheduling uses the resolved repeat type and
        // the shown time.
        activeAlarm();
    }

    /**
     * Builds the "alarm" event parameter from state, time and channel. For example, a true state,
     * time "07:30" and channel 5 give "ON/07:30/5".
     */
    private void sendEvent(boolean isActive, String time, int channelId) {
        String param = (isActive) ? "ON/" : "OFF/";
        param += time + "/" + channelId;
        EventBuilder.send(getApplicationContext(), "alarm", param);
    }

    /**
     * Reads the clock's selected state, so callers must set that state first. Fires the event
     * (if a channel is selected), then schedules or cancels through AlarmHandler, and only then
     * stores "alarm_activated".
     */
    private void activeAlarm() {
        if (ivClock.isSelected()) {
            // The ON branch dereferences mSelectedChannel. Both callers reach it only with a
            // channel set: saveCurrentState returns earlier without one, and the clock's off path
            // deselects the clock first.
            sendEvent(true, mHours.getText().toString() + ":" + mMinutes.getText().toString(), mSelectedChannel.getId());
            alarmHandler.triggerAlarmManager(Integer.parseInt(mHours.getText().toString()),
                    Integer.parseInt(mMinutes.getText().toString()), newRepeatType);
            SharedStorage.put(mContext, "alarm_activated", true);
        } else {
            if (mSelectedChannel != null) sendEvent(false, mHours.getText().toString() + ":" + mMinutes.getText().toString(), mSelectedChannel.getId());
            alarmHandler.cancelAlarm();
            SharedStorage.put(mContext, "alarm_activated", false);
        }
    }

    private void showOnBackDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. Yes saves and closes; No
        // closes without saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.radio_s));
        builder.setMessage(R.string.da_li_zelite_da_sacuvate_promene)
                .setCancelable(false)
                .setPositiveButton(R.string.da, (dialog, id) -> {
                    saveCurrentState();
                    finish();
                })
                .setNegativeButton(R.string.ne, (dialog, id) -> {
                    //  Action for 'NO' Button
                    dialog.cancel();
                    finish();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Slides the save bar in when true and out when false. Callers that edit values call it only
     * while hasChanges is false.
     */
    final void setBottomViewVisibility(boolean isVisible) {

        if (isVisible) {
            animation.setStartOffset(0);
            animation.setDuration(500);
            // Starts the bar one full height below its resting place so the property animation can
            // slide it up to 0.
            rvShowBtn.setTranslationY(rvShowBtn.getHeight());
            animation.setDuration(500);
            rvShowBtn.setAnimation(animation);
            rvShowBtn.setVisibility(View.VISIBLE);
            rvShowBtn.setAlpha(0f);

            // Over 500 ms the bar moves into place and fades to 0.6. The end listener removes
            // itself, so later animate() calls do not rerun it, and then sets full opacity.
            rvShowBtn.animate()
                    .setDuration(500)
                    .translationY(0)
                    .alpha(0.6f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rvShowBtn.animate().setListener(null);
                            rvShowBtn.setAlpha(1f);
                        }
                    });
        } else {
            // The exit animation waits 100 ms, then runs for 500 ms.
            animationEnd.setStartOffset(100);
            animationEnd.setDuration(500);
            rvShowBtn.setAlpha(1f);
            // The fade listener is still attached when this call returns. When the fade ends it
            // sets the alpha to 0.6, ready for the next appearance.
            rvShowBtn.animate().alpha(0.9f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rvShowBtn.setAlpha(0.6f);
                }
            });

            rvShowBtn.startAnimation(animationEnd);
            // The view becomes GONE right after its exit animation starts, so the animation
            // finishes before the view leaves the layout.
            rvShowBtn.setVisibility(View.GONE);


        }

    }

    /**
     * Has the same shape as the channel dialog's callback in buttonActions: the picked channel and
     * whether a pick was confirmed.
     */
    public interface OnChannelSelected {
        void onChannelSelected(HomePOJOModel.Channels channels, boolean isSelected);
    }

    /**
     * Has the same shape as the repeat dialog's result: label, numeric type and the chosen days.
     */
    public interface OnSelectedRepeatType {
        void selectedType(String label, int repeatType, String selectedDays);
    }

    /**
     * Has the same shape as the message dialog's callback, which receives the confirmed text.
     */
    public interface OnMessageTyped {
        void onMessageTyped(String message);
    }

    /**
     * Returns the fixed label "Alarm", which the event names passed to onEventClick here also use
     * as their prefix.
     */
    @Override
    protected String setLogName() {
        return "Alarm";
    }

}
