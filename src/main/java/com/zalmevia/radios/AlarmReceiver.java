package com.zalmevia.radios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent mServiceIntent = new Intent();
			// An explicit intent for AlarmService; a failed start is only printed.
			mServiceIntent.setClass(context, AlarmService.class);
			context.startService(mServiceIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
