/*
 * Wakes the app for the alarm. onStartCommand sets the static izalarma flag, brings radioAct
 * forward in a new task, and then stops the service straight away.
 */
package com.zalmevia.radios;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.StrictMode;

/**
 * Started by AlarmReceiver when the wake-up alarm fires: brings radioAct to the front, whose
 * onResume starts the radio when it is not playing.
 */
public class AlarmService extends Service {

	public static boolean izalarma = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Same relaxation as SplashActivity, for a process the alarm starts without it.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		izalarma = true;
		Intent i = new Intent(this, radioAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		// stopSelf(startId) ends the service only if no later start has arrived, and
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
