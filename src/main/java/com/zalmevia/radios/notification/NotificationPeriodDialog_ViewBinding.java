/*
 * Connects the dialog's twelve view fields to their layout ids and clears them again. The
 * one-argument constructor uses the dialog window's decor view as the lookup root. The
 * two-argument form finds each id under that root, casting the four digit views to
 * MonteserratMediumView. unbind nulls every field and the stored target.
 */
package com.zalmevia.radios.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratMediumView;

public class NotificationPeriodDialog_ViewBinding implements Unbinder {
  private NotificationPeriodDialog target;

  public NotificationPeriodDialog_ViewBinding(NotificationPeriodDialog target) {
    // The decor view is the root searched for every id, so the dialog's layout must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationPeriodDialog_ViewBinding(NotificationPeriodDialog target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when a required id cannot be found
    // or has the wrong type.
    target.hoursFrom = Utils.findRequiredViewAsType(source, R.id.hoursDigit, "field 'hoursFrom'", MonteserratMediumView.class);
    target.hoursTo = Utils.findRequiredViewAsType(source, R.id.hoursDigitDo, "field 'hoursTo'", MonteserratMediumView.class);
    target.minutesFrom = Utils.findRequiredViewAsType(source, R.id.minutesDigit, "field 'minutesFrom'", MonteserratMediumView.class);
    target.minutesTo = Utils.findRequiredViewAsType(source, R.id.minutesDigitDo, "field 'minutesTo'", MonteserratMediumView.class);
    target.hoursUpFrom = Utils.findRequiredView(source, R.id.hoursUp, "field 'hoursUpFrom'");
    target.hoursDownFrom = Utils.findRequiredView(source, R.id.hoursDown, "field 'hoursDownFrom'");
    target.minutesUpFrom = Utils.findRequiredView(source, R.id.minutesUp, "field 'minutesUpFrom'");
    target.minutesDownFrom = Utils.findRequiredView(source, R.id.minutesDown, "field 'minutesDownFrom'");
    target.hoursUpTo = Utils.findRequiredView(source, R.id.hoursUpDo, "field 'hoursUpTo'");
    target.hoursDownTo = Utils.findRequiredView(source, R.id.hoursDownDo, "field 'hoursDownTo'");
    target.minutesUpTo = Utils.findRequiredView(source, R.id.minutesUpDo, "field 'minutesUpTo'");
    target.minutesDownTo = Utils.findRequiredView(source, R.id.minutesDownDo, "field 'minutesDownTo'");
  }

  @Override
  public void unbind() {
    NotificationPeriodDialog target = this.target;
    // A second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above fail on any repeated unbind.
    this.target = null;

    target.hoursFrom = null;
    target.hoursTo = null;
    target.minutesFrom = null;
    target.minutesTo = null;
    target.hoursUpFrom = null;
    target.hoursDownFrom = null;
    target.minutesUpFrom = null;
    target.minutesDownFrom = null;
    target.hoursUpTo = null;
    target.hoursDownTo = null;
    target.minutesUpTo = null;
    target.minutesDownTo = null;
  }
}
