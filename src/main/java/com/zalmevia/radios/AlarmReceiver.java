package com.zalmevia.radios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent mServiceIntent = new Intent();
			// Targets the service by action string alone, and a failed start is only printed.
			mServiceIntent.setAction("com.zalmevia.radios.AlarmService");
			context.startService(mServiceIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
