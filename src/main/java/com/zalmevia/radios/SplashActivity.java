/*
 * Entry activity of the older screens. onCreate relaxes the thread policy, records the screen size
 * in DisplayHelper.Screen, and hands over to radioAct at once. It finishes itself, so the splash
 * is not left behind on the back stack.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import com.zalmevia.radios.extendables.DisplayHelper;

import org.w3c.dom.Document;

/**
 * The older start: shows the splash and opens radioAct. Its static fields hold the chosen station
 * and the cached schedules every older screen reads.
 */
public class SplashActivity extends Activity {

	// Other screens compare these with ==, so only string literals may be assigned to them.
	public static String radioSkraceno = "rs";
	/**
	 * Display name paired with radioSkraceno; cameraAct sends it as the radio parameter of an
	 * upload.
	 */
	public static String radioStanica = "Radio S";
	public static int pozicijaSlajdera = 0;

	// Schedule caches for Radio S, Gradski and Pingvin; "" means not loaded yet.
	public static String xmlSema = "";
	public static String xmlMfmSema = "";
	public static String xmlPingvinSema = "";
	public static Document xmlDoc;
	public static Document xmlDocMfm;
	public static Document xmlDocPingvin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The older screens fetch their feeds on the UI thread, which the default policy forbids.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		setContentView(R.layout.splash2);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Stored before radioAct is started.
		DisplayHelper.Screen.width = dm.widthPixels;
		DisplayHelper.Screen.height = dm.heightPixels;

		startActivity(new Intent(this, radioAct.class));
		finish();
	}
}
