/*
 * Connects AlarmActivity's view fields to its layout and disconnects them again. The constructor
 * looks each view up by id and assigns it; unbind sets the same fields back to null and drops the
 * activity. Every field appears in both lists, so a field added to one must be added to the other,
 * or that view outlives the unbinding. unbind may run only once per binding.
 */
package com.zalmevia.radios.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class AlarmActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, so the binding does not keep the activity after
   * unbinding.
   */
  private AlarmActivity target;

  /**
   * Binds against the window decor view, so the activity's content view must already be set when
   * this runs.
   */
  public AlarmActivity_ViewBinding(AlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the view tree to search; the direct assignments need the target fields to be
   * non-private and in this package.
   */
  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // class, and the quoted field name goes into that error message.
    target.mHours = Utils.findRequiredViewAsType(source, R.id.hoursDigit, "field 'mHours'", MonteserratMediumView.class);
    target.mMinutes = Utils.findRequiredViewAsType(source, R.id.minutesDigit, "field 'mMinutes'", MonteserratMediumView.class);
    // Plain findRequiredView: these fields accept any View, so only presence is checked.
    target.mHoursUp = Utils.findRequiredView(source, R.id.hoursUp, "field 'mHoursUp'");
    target.mHoursDown = Utils.findRequiredView(source, R.id.hoursDown, "field 'mHoursDown'");
    target.mMinutesUp = Utils.findRequiredView(source, R.id.minutesUp, "field 'mMinutesUp'");
    target.mMinutesDown = Utils.findRequiredView(source, R.id.minutesDown, "field 'mMinutesDown'");
    target.mChannelImage = Utils.findRequiredViewAsType(source, R.id.channelImage, "field 'mChannelImage'", ImageView.class);
    // Each field's type must match the class passed here (settingsLayout is a LinearLayout), or
    // binding fails when the screen opens.
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'settingsLayout'", LinearLayout.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.alarmMainLayout, "field 'mainLayout'", ConstraintLayout.class);
    target.mRepeatType = Utils.findRequiredViewAsType(source, R.id.repeatText, "field 'mRepeatType'", MonteserratLightView.class);
    target.mAlarmText = Utils.findRequiredViewAsType(source, R.id.alarmText, "field 'mAlarmText'", MonteserratLightView.class);
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.clockImage, "field 'ivClock'", ImageView.class);
    target.ivClockBcgImage = Utils.findRequiredViewAsType(source, R.id.bcg_color, "field 'ivClockBcgImage'", ImageView.class);
    target.mChannelRv = Utils.findRequiredViewAsType(source, R.id.channel_rv, "field 'mChannelRv'", RelativeLayout.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'mChannelName'", MonteserratLightView.class);
    // No listener is attached here; the binding only stores references.
    target.rvShowBtn = Utils.findRequiredView(source, R.id.rv_show_remove_btn, "field 'rvShowBtn'");
    target.mRepeatRv = Utils.findRequiredViewAsType(source, R.id.repeat_rv, "field 'mRepeatRv'", RelativeLayout.class);
    target.mIncreaseText = Utils.findRequiredViewAsType(source, R.id.increaseText, "field 'mIncreaseText'", MonteserratLightView.class);
    target.mIncreaseSwitch = Utils.findRequiredViewAsType(source, R.id.increaseSwitch, "field 'mIncreaseSwitch'", SwitchCompat.class);
    target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.text_rv, "field 'mMessageRv'", RelativeLayout.class);
    target.mBackBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.saveBtn = Utils.findRequiredView(source, R.id.sacuvaj_btn, "field 'saveBtn'");
    target.hintMessage = Utils.findRequiredView(source, R.id.hint_message, "field 'hintMessage'");
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first, and the local copy still reaches the fields below.
    this.target = null;

    // Nulling every field lets the views be collected while the activity object lives on.
    target.mHours = null;
    target.mMinutes = null;
    target.mHoursUp = null;
    target.mHoursDown = null;
    target.mMinutesUp = null;
    target.mMinutesDown = null;
    target.mChannelImage = null;
    target.settingsLayout = null;
    target.overlay = null;
    target.mainLayout = null;
    target.mRepeatType = null;
    target.mAlarmText = null;
    target.ivClock = null;
    target.ivClockBcgImage = null;
    target.mChannelRv = null;
    target.mChannelName = null;
    target.rvShowBtn = null;
    target.mRepeatRv = null;
    target.mIncreaseText = null;
    target.mIncreaseSwitch = null;
    target.mMessageRv = null;
    target.mBackBtn = null;
    target.saveBtn = null;
    target.hintMessage = null;
    target.imgCover = null;
  }
}
