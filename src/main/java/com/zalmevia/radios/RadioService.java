/*
 * Plays one radio station as a background service: it reads the station's XML feed, takes the last
 * "stream" value into playUrl, and hands it to a shared static MediaPlayer that prepares
 * asynchronously. Below SDK 8, or on a Samsung s5570 model, the stream is routed through a local
 * StreamProxy. A 15-second timer closes the loading dialog if preparation is slow, while
 * onPrepared starts playback, updates radioAct's flags and cancels that timer. ServiceReceiver
 * pauses and resumes the same static player.
 */
package com.zalmevia.radios;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalmevia.radios.extendables.XmlReader;
import com.zalmevia.radios.extendables.mothership;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener {

	/**
	 * The port fills %d and the whole stream URL becomes the path after it.
	 */
	public static final String URL_PROXY = "http://127.0.0.1:%d/%s";
	/**
	 * Static so ServiceReceiver can reach it; each onCreate replaces it.
	 */
	public static MediaPlayer mediaPlayer = null;
	public static String playUrl = "";
	BufferedReader bufferedReader;
	radioAct ract;

	private String xmlFeed = "";

	private java.util.Timer measureStreamLoadingTimer;
	/**
	 * False until the first timer tick, so only the second tick acts; onPrepared sets it back to
	 * false.
	 */
	private Boolean useTimer = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Create a new MediaPlayer to start playing audio. The previous service's player, kept
		// (reset) for ServiceReceiver, is released before this one takes its place.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);

		// Returning true marks the error as handled, so the player does not go on to call an
		// OnCompletionListener.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				Log.e("radios", "mediaPlayer: " + arg1 + "-" + arg2);

				return true;
			}
		});

		// The feed is read synchronously here, but playback only begins later in onPrepared.
		parseAndPlayFile();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlay();
		if (proxy != null) {
			proxy.stop();
		}
		radioAct.stanjeStrima = 3;
		radioAct.radioIsPlaying = false;
	}

	protected void stopPlay() {
		// Stop then reset leaves the player idle rather than released, so the static reference
		// stays usable.
		mediaPlayer.stop();
		mediaPlayer.reset();
		radioAct.radioIsPlaying = false;
		try {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected void parseAndPlayFile() {
		xmlFeed = "http://www.smedia.rs/feed.php?action=stream&radio="
				+ SplashActivity.radioSkraceno;
		Log.d("MV", "MV: aktuelni strim: " + xmlFeed);
		XmlReader reader = new XmlReader(xmlFeed);
		// Cleared first: when the feed yields nothing, the previous station's stream is not played.
		playUrl = "";

		Document doc = reader.getDoc();

		if (doc != null) {
			try {
				NodeList nodes = doc.getElementsByTagName("xml");

				// Each element overwrites playUrl, so the last <xml> element's stream wins; with
				// none, playUrl stays empty.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);

					// Setting playUrl
					playUrl = reader.getValue(e, "stream");
				}

			} catch (Exception es) {
				es.printStackTrace();
			}
		}

		// Guards against getValue returning null as well as an empty value.
		if (playUrl != null && playUrl.length() > 1) {
			Log.d("MV", "MV: obradjeni strim: " + playUrl);
			playRadio(playUrl);
		}
	}

	/**
	 * @param streamUrl
	 */
	private void playRadio(String streamUrl) {
		if (!streamUrl.equals("")) {

			/**
			 * Merenje buffera
			 */
			Log.d("MV", "MV: Zapoceto ucitavanuje radio strima");
			measureStreamLoadingTimer = new java.util.Timer();
			// The first tick runs at once and only sets useTimer; the second, at 15000 ms, closes
			// the dialog if preparation has not finished.
			measureStreamLoadingTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					TimerMethod();
				}

			}, 0, 15000);

			if (radioAct.klik) {
				if (radioAct.stanjeStrima == 0) {
					radioAct.stanjeStrima = 2;
				}
			}

			// replaceAll takes a regex, so the dot matches any character; a URL ending in
			// listen.pls loses the file name but keeps its trailing slash.
			String strippedUrl = streamUrl.replaceAll("listen.pls", "");
			String urlToPlay = strippedUrl;

			// Proveravanje za Samsung Galaxy Mini
			int sdkVersion = 0;
			try {
				// If the version string fails to parse, sdkVersion stays 0, which forces the proxy
				// path below.
				sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			} catch (Exception e) {
			}

			String model_name = mothership.getDeviceName();
			model_name = model_name.toLowerCase();

			Boolean isSamsungGalaxyMini = false;

			// Both substrings must appear in the lowercased name.
			if ((model_name.indexOf("samsung") > -1) && model_name.indexOf("s5570") > -1) {
				isSamsungGalaxyMini = true;
			}

			Log.e("radios", "Device: [" + mothership.getDeviceName() + "]");

			Log.e("radios", "Mini: [" + isSamsungGalaxyMini + "]");

			if ((sdkVersion < 8) || isSamsungGalaxyMini) {
				// Make use of proxying below SDK 8 and for Samsung Galaxy Mini
				if (proxy == null) {
					proxy = new StreamProxy();
					proxy.init();
					proxy.start();
				}

				urlToPlay = String.format(URL_PROXY, proxy.getPort(), urlToPlay);
				// using local proxy...
			}

			try {

				Log.d("radios", "streamUrl: " + strippedUrl);
				// The errors below are only logged, so playback never starts and the timer runs on
				// to its second tick.
				mediaPlayer.setDataSource(urlToPlay);

				mediaPlayer.prepareAsync();

			} catch (IllegalArgumentException e) {
				Log.e("radios", "mediaPlayer: " + e.getMessage());
			} catch (IllegalStateException e) {
				Log.e("radios", "mediaPlayer: " + e.getMessage());
			} catch (IOException e) {
				Log.e("radios", "mediaPlayer: " + e.getMessage());
			}
		}
	}

	private StreamProxy proxy = null;

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Start playing audio
		mediaPlayer.start();
		radioAct.stanjeStrima = 1;
		radioAct.radioIsPlaying = true;
		Log.d("MV", "MV: Zavrseno ucitavanuje radio strima");
		// Preparing before the second tick stops the timer, so the dialog is closed here instead.
		measureStreamLoadingTimer.cancel();

		useTimer = false;
		if (mothership.mDialog1 != null && mothership.mDialog1.isShowing()) {
			mothership.mDialog1.cancel();
		}
	}

	/**
	 * On the second tick, closes the loading dialog and stops the timer
	 */
	private void TimerMethod() {
		Log.d("MV", "MV: Iz tajmera !");
		Log.d("MV", "MV: useTimer: " + useTimer);

		if (useTimer) {
			Log.d("MV", "MV: Gasim tajmer!");
			if (mothership.mDialog1 != null && mothership.mDialog1.isShowing()) {
				mothership.mDialog1.cancel();
				// Sent only when a showing dialog was actually closed.
				radioAct.messageHandler.sendEmptyMessage(10001);
			}

			// Cancelling from inside the task stops any further ticks.
			measureStreamLoadingTimer.cancel();
		}
		useTimer = true;
	}
}
