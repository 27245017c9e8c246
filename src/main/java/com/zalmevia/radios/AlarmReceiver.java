package com.zalmevia.radios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent mServiceIntent = new Intent();
			// Explicit, as services refuse implicit intents since API 21; a failed start is only printed.
			mServiceIntent.setClass(context, AlarmService.class);
			context.startService(mServiceIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
