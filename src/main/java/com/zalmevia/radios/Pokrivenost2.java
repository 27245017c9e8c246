/*
 * Shows a radio coverage screen whose content depends on the station in radioAct.izabranaStanica:
 * a list for station 0 or any unlisted value, and one of two coverage images for stations 1 and 2.
 * onCreate looks up the header, separator and menu views and hands them, with the local class
 * name, to a mothership instance. It then sets the starting visibility, wires two tabs and calls
 * navigacioniMeni; onResume forwards to turnRadioOnFromAlarmService. Tapping the picture tab swaps
 * the list for a WebView that loads a remote image at most once per activity instance. Helper
 * methods start the shared service, run a sleep timer, set a wake-up alarm and launch photo
 * screens, and result code 1000 from a child or from the timer finishes this activity with that
 * same code.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalmevia.radios.extendables.mothership;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Pokrivenost2 extends Activity {
	static String pozvaoTimePick;
	/**
	 * am and sender persist between alarm calls so postaviAlarmZaBudjenje can cancel the earlier
	 * wake-up before setting a new one; both stay null until the first call.
	 */
	AlarmManager am;
	/**
	 * Parsed times of the latest alarm request; if a parse fails the field keeps its previous
	 * value, which is null on the first call.
	 */
	Date date1;
	Date date2;
	PendingIntent sender;
	/**
	 * Stays true until the picture tab is first tapped, so the progress dialog and the image load
	 * run at most once per activity instance.
	 */
	protected boolean neucitan=true;
	private ImageView meniDole3na2=null;
	private ImageView meniDole4na3=null;
	protected ImageView lvp;
	protected ImageView lvmfm;
	protected View lv;
	private LinearLayout tLista;
	private LinearLayout tSlika;
	private LinearLayout tCont;
	ImageView iLista;
	ImageView iSlika;
	protected ProgressDialog mDialog1;
	private WebView webView;
	private LinearLayout layFace;
	
	private mothership mothership=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pokrivenost);
		
		// Every view passed to the mothership constructor must be looked up before that call,
		// because the constructor receives the field values as they are at that moment, and
		// unassigned fields are still null.
		final LinearLayout meni1 = (LinearLayout) findViewById(R.id.bottommenu1);
		final ImageView mgasi = (ImageView) findViewById(R.id.mgasi);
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
		gasi=(ImageView) findViewById(R.id.imgGasi);
		home=(ImageView) findViewById(R.id.imgHome);
		stanica=(ImageView) findViewById(R.id.imgStanice);
		sendSms=(ImageView) findViewById(R.id.imgSendSms);
		callMe=(ImageView) findViewById(R.id.imgCall);
		showPlay=(ImageView) findViewById(R.id.imgPLista);
		obavestenja=(ImageView) findViewById(R.id.imgObavestenja);
		zajednica=(ImageView) findViewById(R.id.imgCommumity);
		mprogram=(ImageView) findViewById(R.id.mprogram);
		mpokrivenost=(ImageView) findViewById(R.id.mpokrivenost);
		mslika=(ImageView) findViewById(R.id.mslika);
		mcontact=(ImageView) findViewById(R.id.mcontact);
		minfo=(ImageView) findViewById(R.id.minfo);
		iNazad=(ImageView) findViewById(R.id.imgNazad);
		// The argument order must match the mothership constructor, with the local class name
		// passed just before iNazad.
		mothership = new mothership(meni1,mgasi,head,
										separator1,
										separator2,
										separator3,
										separator4,
										separator5,
										separator6,
										separator7,
										separator8,
										separator9,
										separator10,
										separator11,
										separator12,
										separator13,
										separator14,
										separator15,
										separator16,
										gasi,
										home,
										stanica,
										sendSms,
										callMe,
										showPlay,
										obavestenja,
										zajednica,
										mpokrivenost,
										mslika,
										mcontact,
										minfo,
										mprogram,
										getLocalClassName(),
										iNazad
										);

		iLista=(ImageView) findViewById(R.id.pokLista);
		iSlika=(ImageView) findViewById(R.id.pokSlika);
		
		// This WebView is hidden in every branch of the station switch and is shown only by the
		// picture tab.
		webView = (WebView) findViewById(R.id.www);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		tCont=(LinearLayout) findViewById(R.id.listCont);
		tLista=(LinearLayout) findViewById(R.id.listPok);
		layFace=(LinearLayout) findViewById(R.id.layFace);
		// Station 0 (and unknown ones) show the list, stations 1 and 2 show their coverage image
		switch (radioAct.izabranaStanica){
		case (0): {
			webView.setVisibility(View.GONE);
			lv=(ListView) findViewById(R.id.listpo);
			lv.setVisibility(View.VISIBLE);
			lvp=(ImageView) findViewById(R.id.pokrivenostp);
			lvp.setVisibility(View.GONE);
			lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
			lvmfm.setVisibility(View.GONE);
			break;
		}
		case (1): {
			tCont.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			lv=(ListView) findViewById(R.id.listpo);
			lv.setVisibility(View.GONE);
			// Stations 1 and 2 also hide the tab container and paint the face white behind their
			// image.
			layFace.setBackgroundColor(Color.WHITE);
			lvp=(ImageView) findViewById(R.id.pokrivenostp);
			lvp.setVisibility(View.VISIBLE);
			lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
			lvmfm.setVisibility(View.GONE);
			break;
		}
		case (2): {
			tCont.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			lv=(ListView) findViewById(R.id.listpo);
			lv.setVisibility(View.GONE);
			layFace.setBackgroundColor(Color.WHITE);
			lvp=(ImageView) findViewById(R.id.pokrivenostp);
			lvp.setVisibility(View.GONE);
			lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
			lvmfm.setVisibility(View.VISIBLE);
			break;
		}
		default: {
			webView.setVisibility(View.GONE);
			lv=(ListView) findViewById(R.id.listpo);
			lv.setVisibility(View.VISIBLE);
			lvp=(ImageView) findViewById(R.id.pokrivenostp);
			lvp.setVisibility(View.GONE);
			lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
			lvmfm.setVisibility(View.GONE);
			break;
		}
		}
		// Re-applies the per-station visibility from onCreate, which undoes an earlier switch to
		// the WebView; unlike onCreate it leaves the background colour unchanged.
		tLista.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (radioAct.izabranaStanica){
				case (0): {
					webView.setVisibility(View.GONE);
					lv=(ListView) findViewById(R.id.listpo);
					lv.setVisibility(View.VISIBLE);
					lvp=(ImageView) findViewById(R.id.pokrivenostp);
					lvp.setVisibility(View.GONE);
					lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
					lvmfm.setVisibility(View.GONE);
					break;
				}
				case (1): {
					tCont.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					lv=(ListView) findViewById(R.id.listpo);
					lv.setVisibility(View.GONE);
					lvp=(ImageView) findViewById(R.id.pokrivenostp);
					lvp.setVisibility(View.VISIBLE);
					lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
					lvmfm.setVisibility(View.GONE);
					break;
				}
				case (2): {
					tCont.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					lv=(ListView) findViewById(R.id.listpo);
					lv.setVisibility(View.GONE);
					lvp=(ImageView) findViewById(R.id.pokrivenostp);
					lvp.setVisibility(View.GONE);
					lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
					lvmfm.setVisibility(View.VISIBLE);
					break;
				}
				default: {
					webView.setVisibility(View.GONE);
					lv=(ListView) findViewById(R.id.listpo);
					lv.setVisibility(View.VISIBLE);
					lvp=(ImageView) findViewById(R.id.pokrivenostp);
					lvp.setVisibility(View.GONE);
					lvmfm=(ImageView) findViewById(R.id.pokrivenostmfm);
					lvmfm.setVisibility(View.GONE);
					break;
				}
				}
				iLista.setImageResource(R.drawable.lista);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						iLista.setImageResource(R.drawable.lista);
					}
				}, 200);
			}
		});
		
		tSlika=(LinearLayout) findViewById(R.id.slikPok);
		tSlika.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the list tab this ignores the station and hides only the list, leaving
				// both coverage images in their current state.
				webView.setVisibility(View.VISIBLE);
				lv=(ListView) findViewById(R.id.listpo);
				lv.setVisibility(View.GONE);
				
				// The pressed icon is shown for 200 ms and then reset by a Handler posting back to
				// the main thread.
				iSlika.setImageResource(R.drawable.slika_h);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						iSlika.setImageResource(R.drawable.slika);
					}
				}, 200);
				// The coverage image is loaded only on the first tap
				if (neucitan){
					neucitan=false;
					// The dialog cannot be cancelled, so the user waits the full 500 ms before it
					// is dismissed; the WebView load starts only after that.
					mDialog1=new ProgressDialog(Pokrivenost2.this);
					mDialog1.setMessage(getString(R.string.u_itavanje_u_toku));
					mDialog1.setIndeterminate(true);
					mDialog1.setCancelable(false);
					mDialog1.show();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mDialog1.cancel();
							webView.loadUrl("http://www.radio-coverage.example/pokrivenost.png");
						}
					}, 500);
				}
				
			}
		});	
		
		// Called last, once the mothership holds all its views and both tabs are wired.
		mothership.navigacioniMeni();
	}
	private ImageView mpokrivenost;
	private ImageView mslika;
	private ImageView mcontact;
	private ImageView minfo;
	private ImageView mprogram;

	private ImageView gasi;
	private ImageView home;
	private ImageView stanica;
	private ImageView sendSms;
	private ImageView callMe;
	private ImageView showPlay;
	private ImageView obavestenja;
	private ImageView zajednica;
	
	private RelativeLayout head;
	private ImageView separator1 ;
	private ImageView separator2	  ;
	private ImageView separator3 	  ;
	private ImageView separator4	  ;
	private ImageView separator5	 ;
	private ImageView separator6	 ;
	private ImageView separator7	 ;
	private ImageView separator8	 ;
	private ImageView separator9	 ;
	private ImageView separator10 	 ;
	private ImageView separator11	 ;
	private ImageView separator12	 ;
	private ImageView separator13 	 ;
	private ImageView separator14 	 ;
	private ImageView separator15 	 ;
	private ImageView separator16 	 ;

	private ImageView meniDole1;
	private ImageView meniDole2;
	private ImageView meniDole3;
	private ImageView meniDole4;
	ImageView iNazad;
	



	/**
	 * If the first start throws, it is retried once with the same radioAct.serviceIntent; if the
	 * retry also throws, the exception leaves the method.
	 */
	protected void pokreniServis(){
		try
        {
			startService(radioAct.serviceIntent);
        }
		catch (Exception e)
		{ 
			startService(radioAct.serviceIntent);
		}
	}
	/**
	 * Runs a sleep timer of vreme minutes; for example 15 gives 15*60*1000 = 900000 ms. The int
	 * product stays positive only up to 35791 minutes. The one-second ticks do nothing; on finish
	 * the service is stopped and the activity closes with result 1000.
	 */
	protected void pokreniSleep(int vreme){
	    int gasiza=vreme*60*1000;
	    try{
	new CountDownTimer(gasiza,1000)
		{
		     public void onTick(long millisUntilFinished) {
		    	 
		     }
		
		     public void onFinish() {
		    	 stopService(radioAct.serviceIntent);
		    	 Pokrivenost2.this.setResult(1000);
		    	 Pokrivenost2.this.finish();
		         }
		     }.start();
	
	    }catch(Exception e){};
	    
	}
	
	protected void postaviAlarmZaBudjenje(int mHour2,int mMinute2){
		try
        {
            // On the first call am is null, so the exception is swallowed and nothing is
            // cancelled.
            am.cancel(sender);
        }
        catch (Exception e) { }
		
		final Calendar now = Calendar.getInstance();
		int sati=now.get(Calendar.HOUR_OF_DAY);
		int minuti=now.get(Calendar.MINUTE);
		// Both the current time and the target are built as hour:minute strings and parsed with
		// one pattern, so each Date holds only a time of day on the same base date.
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		
		try{
			 date1=simpleDateFormat.parse(Integer.toString(sati)+":"+ Integer.toString(minuti));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		try{
			date2=simpleDateFormat.parse(Integer.toString(mHour2)+":"+Integer.toString(mMinute2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The difference string is read by fixed positions: characters 0-1 as hours and 3-4 as
		// minutes, so it needs at least five characters with two-digit fields. For example "07:30"
		// gives (7*60+30)*60 = 27000 seconds, which are added to the current time.
		String vremeback=radioAct.getDifference(date1, date2);
		String satback=vremeback.substring(0, 2);
		String minback=vremeback.substring(3, 5);
		
		int vremeusec=(Integer.parseInt(satback)*60+Integer.parseInt(minback))*60;
		Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, vremeusec);
        Intent intent = new Intent(this, AlarmReceiver.class);
            intent.putExtra("alarm_message", "Poruka je u radio act!");
            // The fixed request code with FLAG_UPDATE_CURRENT makes every call reuse one broadcast
            // PendingIntent and update its extras; RTC_WAKEUP fires at wall-clock time even while
            // the device sleeps.
            sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am = (AlarmManager)getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	
	}
	/**
	 * A which of 0 opens the camera screen and 1 opens the send-picture screen, both with request
	 * code 0, so onActivityResult handles them alike; any other value starts nothing.
	 */
	protected void pokreniZaSliku(int which){
		switch (which){
		case 0:
		{
				Intent i = new Intent(this, cameraAct.class);
				startActivityForResult(i, 0); 	
				
				break;
		}
		case 1:
		{
			Intent i = new Intent(this, PosaljiSliku.class);
			
			
			startActivityForResult(i, 0); 
		}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1000 from request 0 is acted on: this activity finishes with the same code
		// and so passes it on to its own caller.
		if (requestCode == 0) {
			if(resultCode == 1000) {
				setResult(1000);
				finish();
			}
		}
	}
	/**
	 * Builds a new full-size WebView with the same settings, adds it to layFace and points the
	 * webView field at it; the WebView found in onCreate stays in the layout.
	 */
	protected void initLayout() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.layFace);
		webView = new WebView(getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		
		ll.addView(webView);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every return to the foreground, after super.onResume, and passes this activity
		// to the mothership.
		mothership.turnRadioOnFromAlarmService(this);
	}

}
