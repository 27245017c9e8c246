/*
 * Assigns each view field of RepeatAlarmDialog by looking up its id under a root view, and clears
 * those fields again on unbind. The one-argument constructor uses the dialog window as the root.
 * Each lookup is required, so a layout lacking any of the ids, or holding one with the wrong view
 * class, fails at bind time instead of leaving a null field. unbind can run once per binding.
 */
package com.zalmevia.radios.alarm.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class RepeatAlarmDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mean already cleared.
   */
  private RepeatAlarmDialog target;

  public RepeatAlarmDialog_ViewBinding(RepeatAlarmDialog target) {
    // Searches the whole window hierarchy, so the dialog's content must be in place before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatAlarmDialog_ViewBinding(RepeatAlarmDialog target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is absent.
    target.everyDay = Utils.findRequiredView(source, R.id.everyDayLayout, "field 'everyDay'");
    target.weekDay = Utils.findRequiredView(source, R.id.weekdayLayout, "field 'weekDay'");
    target.onlyOnce = Utils.findRequiredView(source, R.id.onlyOnceLayout, "field 'onlyOnce'");
    target.chooseDay = Utils.findRequiredView(source, R.id.chooseDayLayout, "field 'chooseDay'");
    target.everyDayBtn = Utils.findRequiredView(source, R.id.everyDaySelector, "field 'everyDayBtn'");
    target.weekDayBtn = Utils.findRequiredView(source, R.id.weekdaySelector, "field 'weekDayBtn'");
    target.onlyOnceBtn = Utils.findRequiredView(source, R.id.onlyOnceSelector, "field 'onlyOnceBtn'");
    target.chooseDayBtn = Utils.findRequiredView(source, R.id.chooseDaySelector, "field 'chooseDayBtn'");
    // These lookups also check the found view against the given class, because the fields are
    // declared as the font views rather than plain View.
    target.everyDayText = Utils.findRequiredViewAsType(source, R.id.everyDayText, "field 'everyDayText'", MonteserratMediumView.class);
    target.weekDayText = Utils.findRequiredViewAsType(source, R.id.weekdayText, "field 'weekDayText'", MonteserratMediumView.class);
    target.onlyOnceText = Utils.findRequiredViewAsType(source, R.id.onlyOnceText, "field 'onlyOnceText'", MonteserratMediumView.class);
    target.chooseDayText = Utils.findRequiredViewAsType(source, R.id.chooseDayText, "field 'chooseDayText'", MonteserratMediumView.class);
    target.mon = Utils.findRequiredViewAsType(source, R.id.mon, "field 'mon'", MonteserratBoldView.class);
    target.tus = Utils.findRequiredViewAsType(source, R.id.tus, "field 'tus'", MonteserratBoldView.class);
    target.wen = Utils.findRequiredViewAsType(source, R.id.wen, "field 'wen'", MonteserratBoldView.class);
    target.thu = Utils.findRequiredViewAsType(source, R.id.thu, "field 'thu'", MonteserratBoldView.class);
    target.fri = Utils.findRequiredViewAsType(source, R.id.fri, "field 'fri'", MonteserratBoldView.class);
    target.sat = Utils.findRequiredViewAsType(source, R.id.sat, "field 'sat'", MonteserratBoldView.class);
    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", MonteserratBoldView.class);
  }

  @Override
  public void unbind() {
    RepeatAlarmDialog target = this.target;
    // A second unbind fails here, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while the dialog object is still held.
    target.everyDay = null;
    target.weekDay = null;
    target.onlyOnce = null;
    target.chooseDay = null;
    target.everyDayBtn = null;
    target.weekDayBtn = null;
    target.onlyOnceBtn = null;
    target.chooseDayBtn = null;
    target.everyDayText = null;
    target.weekDayText = null;
    target.onlyOnceText = null;
    target.chooseDayText = null;
    target.mon = null;
    target.tus = null;
    target.wen = null;
    target.thu = null;
    target.fri = null;
    target.sat = null;
    target.sun = null;
  }
}
