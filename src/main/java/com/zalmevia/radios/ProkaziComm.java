/*
 * Shows a station's Facebook page and, for one station, a Twitter search in two WebViews, placed
 * inside a shared header and bottom-menu frame with a tab row that switches between them. onCreate
 * binds the views, builds the Facebook session objects and starts login when no session is valid;
 * a completed login reloads the Facebook page. The back button steps back through the visible
 * WebView's history and finishes the activity once none is left. Helpers start a sleep timer, a
 * wake-up alarm and the photo screens, and a result code of 1000 from a child screen or from the
 * sleep timer is passed up through setResult before finishing.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.zalmevia.radios.extendables.mothership;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProkaziComm extends Activity {

	private RelativeLayout head;
	private ImageView gasi, home, stanica, sendSms, callMe, showPlay,obavestenja,zajednica;
	ImageView imageNazad;
	private ImageView mprogram,mpokrivenost,mslika,mcontact,minfo;
	private ImageView iFb, iTw, iNazad;
	WebView webView;

	private ImageView separator1,separator2,separator3,separator4,separator5,separator6,separator7,separator8,separator9;
	private ImageView separator10, separator11,separator12,separator13,separator14,separator15,separator16;

	PendingIntent sender;
	String[] mText;
	String[] mLink;
	ArrayList<String> arjText;
	ArrayList<String> arjLink;
	LazyAdapter3 adapter;
	ListView lv;
	String xml;
	public ProgressDialog mDialog1;
	public static final int LOGIN = 1;

	/**
	 * Permissions requested on every authorize call, both from onCreate and from the options menu.
	 */
	static final String[] PERMS = new String[] { "user_events" };
	LinearLayout lFaceTweet, tFace, tTweet;
	WebView webViewtw;
	protected boolean neucitan = true;
	AlarmManager am;
	Date date1,date2;
	static String pozvaoTimePick;


	// ///////ODRADJENO za facebook connect
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String TAG = "FACEBOOK CONNECT";
	/**
	 * Static, so the session object is shared across instances and replaced on every onCreate.
	 */
	static Facebook mFacebook;
	static AsyncFacebookRunner mAsyncRunner;
	/**
	 * Read by prikaziTweet and never set in this class, so it must hold a URL before that method
	 * runs.
	 */
	protected static String linkTweeta;

	// Your Facebook Application ID must be set before running this example

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commun);
		LinearLayout meni1 = (LinearLayout)findViewById(R.id.bottommenu1);
		ImageView mgasi = (ImageView)findViewById(R.id.mgasi);
		head = (RelativeLayout)findViewById(R.id.header);
		separator1 = (ImageView)findViewById(R.id.separator1);
		separator2 = (ImageView)findViewById(R.id.separator2);
		separator3 = (ImageView)findViewById(R.id.separator3);
		separator4 = (ImageView)findViewById(R.id.separator4);
		separator5 = (ImageView)findViewById(R.id.separator5);
		separator6 = (ImageView)findViewById(R.id.separator6);
		separator7 = (ImageView)findViewById(R.id.separator7);
		separator8 = (ImageView)findViewById(R.id.separator8);
		separator9 = (ImageView)findViewById(R.id.separator9);
		separator10 = (ImageView)findViewById(R.id.separator10);
		separator11 = (ImageView)findViewById(R.id.separator11);
		separator12 = (ImageView)findViewById(R.id.separator12);
		separator13 = (ImageView)findViewById(R.id.separator13);
		separator14 = (ImageView)findViewById(R.id.separator14);
		separator15 = (ImageView)findViewById(R.id.separator15);
		separator16 = (ImageView)findViewById(R.id.separator16);

		gasi = (ImageView)findViewById(R.id.imgGasi);
		home = (ImageView)findViewById(R.id.imgHome);
		stanica = (ImageView)findViewById(R.id.imgStanice);
		sendSms = (ImageView)findViewById(R.id.imgSendSms);
		callMe = (ImageView)findViewById(R.id.imgCall);
		showPlay = (ImageView)findViewById(R.id.imgPLista);
		obavestenja = (ImageView)findViewById(R.id.imgObavestenja);
		zajednica = (ImageView)findViewById(R.id.imgCommumity);
		mprogram=(ImageView)findViewById(R.id.mprogram);
		mpokrivenost=(ImageView)findViewById(R.id.mpokrivenost);
		mslika=(ImageView)findViewById(R.id.mslika);
		mcontact=(ImageView)findViewById(R.id.mcontact);
		minfo=(ImageView)findViewById(R.id.minfo);
		iNazad=(ImageView)findViewById(R.id.imgNazad);


		// Receives every header, separator and menu view plus this activity's local class name;
		// navigacioniMeni is called on it later in onCreate, after the tab listeners are attached.
		mothershipMenu = new mothership(meni1, mgasi, head,separator1,separator2,separator3,separator4,separator5,separator6,separator7,separator8,separator9,separator10,separator11,separator12,separator13,separator14,separator15,separator16,gasi, home, stanica, sendSms, callMe, showPlay, obavestenja, zajednica, 
				mpokrivenost, mslika, mcontact, minfo, mprogram,getLocalClassName(),iNazad);


		lFaceTweet = (LinearLayout) findViewById(R.id.facetweet);

		//////KOD ZA FACEBOOK CONNECT////////////////////////
		if (APP_ID == null || APP_ID.equals("")) {
			// Only warns; execution continues and the session is still built with the same id.
			Util.showAlert(
					this,
					"Upozorenje",
					"Facebook Applicaton ID mora biti upisan");
		}

        // Starts loading the station page at once, before any login; LoginDialogListener calls
        // initLayout again after a successful login.
        initLayout();
        mFacebook = new Facebook(APP_ID);


		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// Must come after mFacebook and mAsyncRunner are built, because it reads the session
		// state.
		pokreniLogIn();


		// ///////ODRADJENO za facebook connect-END

		iFb = (ImageView)findViewById(R.id.cFace);
		iTw = (ImageView)findViewById(R.id.cTweet);
		tFace = (LinearLayout)findViewById(R.id.linFace);

		tTweet = (LinearLayout)findViewById(R.id.linTwitter);
		// Rebinds webView and webViewtw and starts both loads; the tab and back listeners below
		// dereference both fields.
		initLayout();
		initLayouttw();

		tFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Facebook tab: shows its view, hides Twitter and swaps the icons so only the
				// Facebook one is highlighted.
				webView.setVisibility(View.VISIBLE);
				webViewtw.setVisibility(View.GONE);
				iFb.setImageResource(R.drawable.facebook1);
				iTw.setImageResource(R.drawable.twitter);

			}
		});

		// The Twitter tab is hidden unless SplashActivity.radioStanica equals "Radio S", though
		// its WebView was still loaded above.
		if (!SplashActivity.radioStanica.equals("Radio S")) {// RadioS
			tTweet.setVisibility(View.GONE);
		}

		tTweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reloads the search page on every tap, so the Twitter view restarts from the
				// search results each time.
				initLayouttw();

				webView.setVisibility(View.GONE);
				webViewtw.setVisibility(View.VISIBLE);
				iTw.setImageResource(R.drawable.twitter1);
				iFb.setImageResource(R.drawable.facebook);

			}
		});

		mothershipMenu.navigacioniMeni();

		iNazad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back in the visible view's history when possible; otherwise picks the back
				// icon by radioAct.izabranaStanica (0 gives backup, 1 p_backup, 2 m_backup, any
				// other backup) and finishes the activity.
				if (webView.getVisibility() == View.VISIBLE) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						switch (radioAct.izabranaStanica) {
						case 0:
							iNazad.setImageResource(R.drawable.backup);
							break;
						case 1:		
							iNazad.setImageResource(R.drawable.p_backup);
							break;
						case 2:	
							iNazad.setImageResource(R.drawable.m_backup);
							break;
						default:
							iNazad.setImageResource(R.drawable.backup);
							break;
						}					

						switch (radioAct.izabranaStanica) {
						case 0:
							iNazad.setImageResource(R.drawable.backup);
							break;
						case 1:		
							iNazad.setImageResource(R.drawable.p_backup);
							break;
						case 2:	
							iNazad.setImageResource(R.drawable.m_backup);
							break;
						default:
							iNazad.setImageResource(R.drawable.backup);
							break;
						}


							finish();

					}
				}
				// Same back rule for the Twitter view, checked after the Facebook one.
				if (webViewtw.getVisibility() == View.VISIBLE) {
					if (webViewtw.canGoBack()) {
						webViewtw.goBack();
					} else {
						switch (radioAct.izabranaStanica) {
						case 0:
							iNazad.setImageResource(R.drawable.backup);
							break;
						case 1:		
							iNazad.setImageResource(R.drawable.p_backup);
							break;
						case 2:	
							iNazad.setImageResource(R.drawable.m_backup);
							break;
						default:
							iNazad.setImageResource(R.drawable.backup);
							break;
						}					

						switch (radioAct.izabranaStanica) {
						case 0:
							iNazad.setImageResource(R.drawable.backup);
							break;
						case 1:		
							iNazad.setImageResource(R.drawable.p_backup);
							break;
						case 2:	
							iNazad.setImageResource(R.drawable.m_backup);
							break;
						default:
							iNazad.setImageResource(R.drawable.backup);
							break;
						}


						finish();

					}
				}
			}
		});

	}

	protected void pokreniServis() {
		try {
			// serviceIntent is the static intent held by radioAct; on an exception the same call
			// is made once more, and a second exception propagates.
			startService(radioAct.serviceIntent);
		} catch (Exception e) {
			startService(radioAct.serviceIntent);
		}
	}


	protected void pokreniSleep(int vreme) {
		// Minutes to milliseconds, e.g. 30 gives 30*60*1000 = 1,800,000; values above 35791
		// overflow int.
		int gasiza = (vreme * 60) * 1000;
		try {
			new CountDownTimer(gasiza, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					// Stops the radio service and returns 1000, which this class's
					// onActivityResult also treats as a signal to finish.
					stopService(radioAct.serviceIntent);
					setResult(1000);
					finish();
				}

			}.start();
		} catch (Exception e1) {
		}
	}

	protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2) {
		try {
			// On the first call am and sender are still null, so the cancel throws and the empty
			// catch ignores it; later calls remove the previously set alarm.
			am.cancel(sender);
		} catch (Exception e) {

		}

		// ALARM MANAGER START
		Calendar now = Calendar.getInstance();
		int now_hour = now.get(Calendar.HOUR_OF_DAY);
		int now_min = now.get(Calendar.MINUTE);

		// Both times are parsed as HH:mm on the same day, so only hour and minute count; a parse
		// failure leaves date1 or date2 at its previous value, null on the first call.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		try {
			date1 = simpleDateFormat.parse(Integer.toString(now_hour)
					+ ":" + Integer.toString(now_min));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date2 = simpleDateFormat.parse(Integer.toString(mHour2) + ":"
					+ Integer.toString(mMinute2));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// This code reads the result of radioAct.getDifference with hours at characters 0–1 and
		// minutes at 3–4; e.g. "07:45" gives (7*60+45)*60 = 27900 seconds, added to the current
		// time.
		String vremeback = radioAct.getDifference(date1, date2);
		String satback = vremeback.substring(0, 2);
		String minback = vremeback.substring(3, 5);
		int vremeusec = (Integer.parseInt(satback) * 60 + Integer
				.parseInt(minback)) * 60;

		Calendar cal = Calendar.getInstance();

		cal.add(Calendar.SECOND, vremeusec);

		Intent intent = new Intent(this, AlarmReceiver.class);

		intent.putExtra("alarm_message", "Poruka je u radio act!");
		// A fixed request code with FLAG_UPDATE_CURRENT reuses the same PendingIntent for each
		// call, updating its extras rather than creating a second one.
		sender = PendingIntent.getBroadcast(this, 192837, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// RTC_WAKEUP fires at the wall-clock time even when the device is asleep.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
		// ALARM MANAGER END
	}

	protected void pokreniZaSliku(int which) {
		Intent i;
		// 0 opens the camera screen and 1 the send-photo screen, both with request code 0, so a
		// 1000 result from either reaches the finish branch in onActivityResult; other values do
		// nothing.
		switch (which) {
		case 0:// SLIKAJ
			i = new Intent(this, cameraAct.class);
			startActivityForResult(i, 0);
			break;
		case 1:// POSALJI SLIKU
			i = new Intent(this, PosaljiSliku.class);
			startActivityForResult(i, 0);
			break;

		default:
			break;
		}
	}

	protected void prikaziTweet() {
		lFaceTweet.setVisibility(View.GONE);
		// R.id.www is the same view that webView holds, so the tweet replaces the Facebook page in
		// place.
		webView2 = (WebView) findViewById(R.id.www);
		webView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView2.getSettings().setJavaScriptEnabled(true);
		webView2.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});

		webView2.loadUrl(linkTweeta);
	}

	protected WebView webView2;


	// ///////ODRADJENO za facebook connect
	private void pokreniLogIn() {
		// Opens the SDK login dialog only when no valid session exists.
		if (!mFacebook.isSessionValid()) {
			mFacebook.authorize(this, PERMS, new LoginDialogListener());
		}
	}

	/**
	 * On success shows a non-cancelable progress dialog that a main-thread Handler closes after
	 * 1500 ms, then clears and reloads the station page; error and cancel callbacks do nothing,
	 * leaving the page as it was loaded before.
	 */
	private class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			mDialog1=new ProgressDialog(ProkaziComm.this);
			mDialog1.setMessage(getString(R.string.u_itavanje_u_toku));
			mDialog1.setIndeterminate(true);
			mDialog1.setCancelable(false);
			mDialog1.show();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					mDialog1.cancel();
				}
			}, 1500);

			webView.clearView();
			// ODRADJENO ZA UCITAVANJE MESFEJSA SA FACEBOOK-a
			initLayout();

		}

		public void onFacebookError(FacebookError error) {
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}



	}

	/**
	 * Only a completed logout closes the activity; each error callback returns without action, so
	 * the activity stays open.
	 */
	private class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {
		public void onComplete(String response, final Object state) {
			ProkaziComm.this.finish();
		}

		public void onIOException(IOException e, Object state) {
			return;
		}

		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			return;
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			return;
		}

		public void onFacebookError(FacebookError e, Object state) {
			return;
		}
	}

	protected void initLayout() {// FACEBOOK
		webView = (WebView) findViewById(R.id.www);
		webView.getSettings().setJavaScriptEnabled(true);
		// Link clicks are loaded inside the view instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		String link;
		// Station index 0 and any unknown index share the same mobile page link.
		switch (radioAct.izabranaStanica) {
			case 0:
				link = "http://m.facebook.com/pages/Example-Station/100000000001?view=feed&filter=13&refid=17";
				break;
			case 1:
				link = "http://www.facebook.com/pages/Sample-Station/100000000002";

				break;
			case 2:
				link = "http://www.facebook.com/SampleCityStation";
				break;
			default:
				link = "http://m.facebook.com/pages/Example-Station/100000000001?view=feed&filter=13&refid=17";

				break;
		}

		webView.loadUrl(link);

	}

	protected void initLayouttw() {// TWITTER
		String twitterUrl = "https://mobile.twitter.com/search?q=examplefeed&x=0&y=0";

		webViewtw = (WebView) findViewById(R.id.wwwtw);
		webViewtw.getSettings().setJavaScriptEnabled(true);
		webViewtw.getSettings().setDomStorageEnabled(true);
		// Sends one fixed mobile browser user agent string with every request from this view.
		webViewtw
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		webViewtw.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webViewtw.loadUrl(twitterUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// A single item with id LOGIN; its title is set in onPrepareOptionsMenu each time the menu
		// is shown.
		menu.add(0, LOGIN, 0, "Login");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem loginItem = menu.findItem(LOGIN);
		// The title follows the session: Logout while it is valid, Login otherwise.
		if (mFacebook.isSessionValid()) {
			loginItem.setTitle("Logout");

		} else {
			loginItem.setTitle("Login");
		}
		loginItem.setEnabled(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		switch (item.getItemId()) {
		// Login when signed out; a logout here finishes the activity through
		// LogoutRequestListener.
		case LOGIN: {
			if (mFacebook.isSessionValid()) {
				AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(
						mFacebook);
				asyncRunner.logout(this, new LogoutRequestListener());
			} else {
				mFacebook.authorize(this, PERMS, new LoginDialogListener());
			}
			result = true;
			break;
		}

		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the SDK first so a pending authorization can complete; then a 1000
		// result from request code 0 is passed up and the activity finishes.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1000) {
			setResult(1000);
			finish();
		}
	}

	// ///////ODRADJENO za facebook connect-END

	private mothership mothershipMenu = null;
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, not only after onCreate.
		mothership.turnRadioOnFromAlarmService(this);
	}




}
