/*
 * TimePickerDialog that shows its own picker, built on the Activity. The positive button reports
 * that picker's time to the listener.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * A time picker with a title, for mothership's sleep timer and wake-up alarm.
 */
public class timepick extends TimePickerDialog {

	private final TimePicker picker;
	private final OnTimeSetListener listener;

	public timepick(Activity a, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView, String title) {
		super(a, callBack, hourOfDay, minute, is24HourView);
		listener = callBack;
		// The platform's own picker lives in a themed wrapper context, but mothership's listener
		// casts view.getContext() to Activity: this picker is built on the Activity itself.
		picker = new TimePicker(a);
		picker.setIs24HourView(is24HourView);
		picker.setCurrentHour(hourOfDay);
		picker.setCurrentMinute(minute);
		setView(picker);
		setTitle(title);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The listener is called directly with the shown picker, so the picker the parent dialog
		// built never supplies the time.
		if (which == BUTTON_POSITIVE) {
			// Clearing focus commits a value still being typed into a field before it is read.
			picker.clearFocus();
			listener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
		} else {
			super.onClick(dialog, which);
		}
	}
}
