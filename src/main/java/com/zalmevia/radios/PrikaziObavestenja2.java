/*
 * Shows the station's news list, built from an XML feed, under the shared bottom navigation menu.
 * onCreate binds every menu view and hands them to a mothership object, which wires up navigation.
 * It also sets the title to "Vesti" and hides the day arrows. Each onStart calls readXML, which
 * downloads the feed (a station-specific URL when SplashActivity.radioStanica is "Gradski") and
 * flattens every "vest" element into parallel string arrays for a LazyAdapter2. A click on an item
 * opens PrikazVesti. The sleep timer, the picture actions and onActivityResult use result code
 * 1000 to close this screen and signal the caller to close too.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.radios.extendables.mothership;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrikaziObavestenja2 extends Activity {

	static String pozvaoTimePick;
	private ImageView meniDole3na2 = null;
	private ImageView meniDole4na3 = null;
	private ProgressDialog mDialog1;
	private RelativeLayout head;
	int brojdana = 1;
	String xml;
	String dan;
	ListView list;
	LazyAdapter2 adapter;
	/**
	 * Parallel lists rebuilt on each readXML call; index i in every list describes the i-th "vest"
	 * element of the feed.
	 */
	ArrayList<String> arjSlike;
	ArrayList<String> arjNaziv;
	ArrayList<String> arjVreme;
	ArrayList<String> arjUkratko;
	ArrayList<String> arjText;
	ArrayList<String> arjVideo;

	TextView tDan;
	ImageView danPosle, danPre,iNazad;
	private ImageView separator1, separator2, separator3, separator4,
			separator5, separator6, separator7, separator8, separator9,
			separator10, separator11, separator12, separator13, separator14,
			separator15, separator16;
	private ImageView gasi, home, stanica, sendSms, callMe, showPlay,
			meniDole1, meniDole2, meniDole3, meniDole4, obavestenja,
			zajednica, mprogram, mpokrivenost, mslika, mcontact, minfo;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate, so other code can
	 * reach this screen.
	 */
	public static Activity thisActivity;

	private mothership mothershipMenu = null;
	/**
	 * Both are kept in fields so the next postaviAlarmZaBudjenje call can cancel the alarm set by
	 * the previous one.
	 */
	AlarmManager am;
	PendingIntent sender;
	/**
	 * Both hold a time of day parsed with "HH:mm", so they fall on the same base day and only
	 * their hours and minutes differ.
	 */
	Date date1, date2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layprogram);
		thisActivity = this;

		LinearLayout meni1 = (LinearLayout) findViewById(R.id.bottommenu1);
		ImageView mgasi = (ImageView) findViewById(R.id.mgasi);
		head = (RelativeLayout) findViewById(R.id.header);
		separator1 = (ImageView) findViewById(R.id.separator1);
		separator2 = (ImageView) findViewById(R.id.separator2);
		separator3 = (ImageView) findViewById(R.id.separator3);
		separator4 = (ImageView) findViewById(R.id.separator4);
		separator5 = (ImageView) findViewById(R.id.separator5);
		separator6 = (ImageView) findViewById(R.id.separator6);
		separator7 = (ImageView) findViewById(R.id.separator7);
		separator8 = (ImageView) findViewById(R.id.separator8);
		separator9 = (ImageView) findViewById(R.id.separator9);
		separator10 = (ImageView) findViewById(R.id.separator10);
		separator11 = (ImageView) findViewById(R.id.separator11);
		separator12 = (ImageView) findViewById(R.id.separator12);
		separator13 = (ImageView) findViewById(R.id.separator13);
		separator14 = (ImageView) findViewById(R.id.separator14);
		separator15 = (ImageView) findViewById(R.id.separator15);
		separator16 = (ImageView) findViewById(R.id.separator16);
		gasi = (ImageView) findViewById(R.id.imgGasi);
		home = (ImageView) findViewById(R.id.imgHome);
		stanica = (ImageView) findViewById(R.id.imgStanice);
		sendSms = (ImageView) findViewById(R.id.imgSendSms);
		callMe = (ImageView) findViewById(R.id.imgCall);
		showPlay = (ImageView) findViewById(R.id.imgPLista);
		obavestenja = (ImageView) findViewById(R.id.imgObavestenja);
		zajednica = (ImageView) findViewById(R.id.imgCommumity);
		mprogram = (ImageView) findViewById(R.id.mprogram);
		mpokrivenost = (ImageView) findViewById(R.id.mpokrivenost);
		mslika = (ImageView) findViewById(R.id.mslika);
		mcontact = (ImageView) findViewById(R.id.mcontact);
		minfo = (ImageView) findViewById(R.id.minfo);
		
		iNazad = (ImageView) findViewById(R.id.imgNazad);
		
			// navigacioniMeni at the end of onCreate runs on the object built here, so this
			// construction must come first.
			mothershipMenu = new mothership(meni1, mgasi, head, separator1,
					separator2, separator3, separator4, separator5, separator6, separator7,
					separator8, separator9, separator10, separator11, separator12,
					separator13, separator14, separator15, separator16, gasi, home,
					stanica, sendSms, callMe, showPlay, obavestenja, zajednica,
					mpokrivenost, mslika, mcontact, minfo, mprogram, getLocalClassName(), iNazad);
		



		list = (ListView) findViewById(R.id.list);
		tDan = (TextView) findViewById(R.id.textViewDan);
		// The news list is not split by day, so the title is fixed and both day-navigation arrows
		// are hidden.
		tDan.setText("Vesti");
		danPre = (ImageView) findViewById(R.id.danpre);
		danPre.setVisibility(View.GONE);
		danPosle = (ImageView) findViewById(R.id.danposle);
		danPosle.setVisibility(View.GONE);

		mothershipMenu.navigacioniMeni();

	}

	protected void pokreniServis() {
		
		// If the first start throws, it is retried once; a second failure is not caught and
		// propagates.
		try {
			startService(radioAct.serviceIntent);
		} catch (Exception e1) {
			startService(radioAct.serviceIntent);
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Fetching in onStart rebuilds the list each time the screen becomes visible again, for
		// example on returning from PrikazVesti.
		readXML();
		
		
		Log.d("MV", "MV: Aktivna stanica na stranizi za vesti (PrikaziObavestenja2.java) je: " + SplashActivity.radioStanica);
		
	}

	protected void pokreniSleep(int vreme) {
		// Minutes to milliseconds: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms, counted down in
		// 1-second ticks that do nothing.
		final int gasiza = vreme * 60 * 1000;

		try {
			new CountDownTimer(gasiza, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// When time runs out the radio service stops and result 1000 tells the
					// launching activity to finish as well.
					stopService(radioAct.serviceIntent);
					setResult(1000);
					finish();
				}
			}.start();
		} catch (Exception e) {
		}
	}

	protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2) {

		try {
			// On the first call am and sender are still null, so the resulting exception is
			// swallowed and scheduling continues.
			am.cancel(sender);
		} catch (Exception e) {
		}

		Calendar now = Calendar.getInstance();
		int sati = now.get(Calendar.HOUR_OF_DAY);
		int minuti = now.get(Calendar.MINUTE);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

		try {
			// date1 is the current time. At 14:05 the string "14:5" parses as 14:05.
			date1 = simpleDateFormat.parse(Integer.toString(sati) + ":"
					+ Integer.toString(minuti));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			date2 = simpleDateFormat.parse(Integer.toString(mHour2) + ":"
					+ Integer.toString(mMinute2));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The difference string is read as hours at characters 0-1 and minutes at 3-4, so it needs
		// that "HH:mm" layout; "07:30" gives (7 * 60 + 30) * 60 = 27,000 seconds.
		String vremeback = radioAct.getDifference(date1, date2);
		String satback = vremeback.substring(0, 2);
		String minback = vremeback.substring(3, 5);

		int vremeusec = ((Integer.parseInt(satback) * 60) + (Integer.parseInt(minback))) * 60;

		Calendar cal = Calendar.getInstance();

		// The offset is added to the full current time, seconds included, so the alarm fires at
		// the current second of the target minute.
		cal.add(Calendar.SECOND, vremeusec);

		Intent intent = new Intent(PrikaziObavestenja2.this, AlarmReceiver.class);
		intent.putExtra("alarm_message", "Poruka je u radio act!");
		// A fixed request code with FLAG_UPDATE_CURRENT returns the same PendingIntent on each
		// call, with its extras replaced.
		sender = PendingIntent.getBroadcast(PrikaziObavestenja2.this, 192837, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time to deliver the broadcast to
		// AlarmReceiver.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

	}

	/**
	 * which 0 opens the camera screen and 1 the photo-sending screen, both with request code 0 so
	 * onActivityResult can pass on their result 1000.
	 */
	protected void pokreniZaSliku(int which) {
		switch (which) {
		case 0:
			Intent i = new Intent(PrikaziObavestenja2.this, cameraAct.class);
			startActivityForResult(i, 0);
			break;
		case 1:
			Intent sendPhotoIntent = new Intent(PrikaziObavestenja2.this,
					PosaljiSliku.class);
			startActivityForResult(sendPhotoIntent, 0);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 0 with result 1000 closes this screen; PrikazVesti is launched with request
		// 1, so its results never match.
		if ((requestCode == 0) && (resultCode == 1000)) {
			setResult(1000);
			finish();
		}
	} // onActivityResult

	protected void readXML() {
		
		arjSlike = new ArrayList<String>();
		arjNaziv = new ArrayList<String>();
		arjVreme = new ArrayList<String>();
		arjUkratko = new ArrayList<String>();
		arjText = new ArrayList<String>();
		arjVideo = new ArrayList<String>();

		// For "Gradski" the default feed is still fetched first and then replaced by the station's
		// feed.
		String line = XMLfunctions.getXML("http://www.radio-feed.example/feed.php?action=vesti");
		
		if(SplashActivity.radioStanica.equals("Gradski")){
			line = XMLfunctions.getXML("http://www.radio-feed.example/feed.php?action=vesti&radio=gradski");
		}
		
		
		// getXML reports failure with this exact string; the screen shows it, closes, and returns
		// before any parsing.
		if (!(line.equals("Feed nije dostupan ! ERROR 404 !"))) {
			
				this.xml = line;
		} else {
			Toast.makeText(getBaseContext(),"Feed nije dostupan ! ERROR 404 !", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Escaped angle brackets become "/lt;" and "/gt;" markers so the parser keeps them as
		// plain text; the paragraph break added below uses the same markers.
		xml = xml.replace("&lt;", "/lt;");
		xml = xml.replace("&gt;", "/gt;");
		xml = xml.replace("&quot;", "\"");

		NodeList nodes = XMLfunctions.XMLfromString(xml).getElementsByTagName("vest");
		for (int i = 0; i < nodes.getLength(); i++) {

			Element e = (Element) nodes.item(i);
			// Two values are packed into one entry with the "@#~" separator, e.g.
			// "pic.jpg@#~videoUrl".
			arjSlike.add(XMLfunctions.getValue(e, "slikaurl") + "@#~"
					+ XMLfunctions.getValue(e, "videolink"));
			arjNaziv.add(XMLfunctions.getValue(e, "naziv") + "@#~"
					+ XMLfunctions.getValue(e, "vremeobjave"));

			String text = "";
			try {
				// brojparagrafa gives the count N of fields paragraf1..paragrafN; if it is missing
				// or not a number, the exception is swallowed and text keeps whatever was built so
				// far.
				for (int y = 1; y <= Integer.parseInt(XMLfunctions.getValue(e, "brojparagrafa")); y++) {
					String tt = XMLfunctions.getValue(e, "paragraf" + y);
					if (tt != "") {
						// Each paragraph is followed by a break marker: paragraphs "A" and "B"
						// give "A/lt;br//gt;B/lt;br//gt;".
						text += tt + "/lt;br//gt;";
					}
				}
			} catch (Exception ex) {
			}

			// The third list pairs the summary with the joined paragraph text.
			arjVreme.add(XMLfunctions.getValue(e, "ukratko") + "@#~" + text);

			arjUkratko.add(XMLfunctions.getValue(e, "ukratko"));
			arjText.add(XMLfunctions.getValue(e, "vremeobjave"));
			arjVideo.add(XMLfunctions.getValue(e, "videolink"));
		}


		// The arrays are sized to the node count, which equals each list's size, so toArray fills
		// them in place.
		String mUkratko[] = new String[nodes.getLength()];
		String mText[] = new String[nodes.getLength()];
		String mVideo[] = new String[nodes.getLength()];
		String mSlike[] = new String[nodes.getLength()];
		String mNaziv[] = new String[nodes.getLength()];
		String mVreme[] = new String[nodes.getLength()];

		arjUkratko.toArray(mUkratko);
		arjText.toArray(mText);
		arjVideo.toArray(mVideo);
		arjSlike.toArray(mSlike);
		arjNaziv.toArray(mNaziv);
		arjVreme.toArray(mVreme);

		// naKlik calls prikaziVest, which starts PrikazVesti with request code 1.
		adapter = new LazyAdapter2(this, mSlike, mNaziv, mVreme, mVideo,
				mText, mUkratko) {

			@Override
			public void naKlik() {
				prikaziVest();
			}

		};
		list.setAdapter(adapter);

	}

	protected void prikaziVest() {

		Intent mainIntent = new Intent(this, PrikazVesti.class);
		PrikaziObavestenja2.this.startActivityForResult(mainIntent, 1);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from PrikazVesti or the picture screens.
		mothership.turnRadioOnFromAlarmService(this);

	}
}
