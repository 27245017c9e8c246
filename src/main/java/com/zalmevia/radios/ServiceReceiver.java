package com.zalmevia.radios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Pauses the shared player while the phone rings or a call is active, and resumes it when the line
 * goes idle.
 */
public class ServiceReceiver extends BroadcastReceiver implements
		MediaPlayer.OnPreparedListener {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Broadcasts without extras are ignored.
		if (bundle != null) {
			Log.i("IncomingCallReceiver", bundle.toString());

			// Get the current Phone State
			String state = bundle.getString(TelephonyManager.EXTRA_STATE);

			Log.i("IncomingCallReceiver", "State: " + state);

			// Pause the radio while the phone is ringing or in a call
			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
				if (RadioService.mediaPlayer != null
						&& RadioService.mediaPlayer.isPlaying()) {
					RadioService.mediaPlayer.pause();
				}
			}

			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				if (RadioService.mediaPlayer != null
						&& RadioService.mediaPlayer.isPlaying()) {
					RadioService.mediaPlayer.pause();
				}
			}

			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
				// Resumes only a radio the user left playing, when the player exists and is not
				// already playing.
				if (radioAct.radioIsPlaying && RadioService.mediaPlayer != null
						&& !RadioService.mediaPlayer.isPlaying()) {
					RadioService.mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * Starts playback if the radio is marked as playing
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts only if the radio is flagged as playing.
		if (radioAct.radioIsPlaying) {
			RadioService.mediaPlayer.start();
		}
	}

}
