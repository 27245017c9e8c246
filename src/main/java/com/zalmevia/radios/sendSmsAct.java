/*
 * Lets the user type a message and send it by SMS to a number chosen from the network operator
 * name, with the shared header and navigation menu driven by a mothership helper. onCreate must
 * set the number before setViews wires the send button that reads it. The activity also holds
 * helpers for starting the radio service, a sleep timer, a wake-up alarm and the photo screens. It
 * hands a result of 1000 back to its caller when a child screen or the sleep timer ends.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.radios.extendables.mothership;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class sendSmsAct extends Activity {
	private ImageView gasi,home,stanica,sendSms,
    			mcontact,minfo,mpokrivenost,mprogram,callMe,showPlay,obavestenja,zajednica,mslika;
	private ImageView meniDole1,meniDole2,meniDole3,meniDole4;
	private ImageView meniDole3na2 = null;
	private ImageView meniDole4na3 = null;
	ImageView iNazad;
	ImageView sendButt,cancelButt;
	AlarmManager am;
	
	/**
	 * Holds the last scheduled wake-up alarm so that the next call to postaviAlarmZaBudjenje can
	 * cancel it.
	 */
	PendingIntent sender;
	Date date1;
	Date date2;
	protected int mHour;
	protected int mMinute;
	private String telefon;
	private RelativeLayout head;
	EditText textPoruke;
	
	private ImageView separator1;
	private ImageView separator2;
	private ImageView separator3;
	private ImageView separator4;
	private ImageView separator5;
	private ImageView separator6;
	private ImageView separator7;
	private ImageView separator8;
	private ImageView separator9;
	private ImageView separator10;
	private ImageView separator11;
	private ImageView separator12;
	private ImageView separator13;
	private ImageView separator14;
	private ImageView separator15;
	private ImageView separator16;
	
	private mothership mothership = null;
	static String pozvaoTimePick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendsms);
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
		
		// Receives every header, menu and separator view plus this class name, and must exist
		// before navigacioniMeni below and the call in onResume.
		mothership = new mothership(meni1, mgasi, 
				head, separator1, separator2,separator3, separator4,separator5,separator6,separator7,separator8,
				separator9, separator10, separator11, separator12, separator13, separator14, separator15, separator16, 
				gasi, home, stanica, sendSms, callMe, showPlay, obavestenja, zajednica, 
				mpokrivenost, mslika, mcontact, minfo, mprogram,getLocalClassName(),iNazad);
		
		//Proveravamo o kom je operateru telefon u pitanju
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String operater = tm.getNetworkOperatorName();
		Log.d("MV", "MV: Operater JE: "+operater);
		// Default number, kept when the operator name matches none of the prefixes. The checks run
		// in order on the lowercased name, so "Telenor" becomes "telenor", matches "telen", and
		// yields "+38163" plus radioAct.OperaterTelenor.
		telefon="4626";
		if(operater.toLowerCase().startsWith("vip"))
			telefon = "+38160"+radioAct.OperaterVip;
		if(operater.toLowerCase().startsWith("telen"))
			telefon = "+38163"+radioAct.OperaterTelenor;
		if(operater.toLowerCase().startsWith("telek") || 
				operater.toLowerCase().startsWith("mts"))
			telefon = "+38164"+radioAct.OperaterMobtel;
		Log.d("MV", "MV: SMS broj: "+telefon);
		TextView broj = (TextView) findViewById(R.id.txtBrojEmisije);
		String tekst = broj.getText().toString();
		// Appends the chosen number and radioAct.cena to the label text already set in the layout.
		broj.setText(tekst+" "+telefon+" "+radioAct.cena);
		
		
		mothership.navigacioniMeni();
		
		setViews();
	}
	/**
	 * Retries once on failure; if the second attempt also throws, the exception propagates to the
	 * caller.
	 */
	protected void pokreniServis(){ 
		try{
			startService(radioAct.serviceIntent); 
		}catch(Exception e){
			startService(radioAct.serviceIntent); 
		}
	}
	
	protected void pokreniSleep(int vreme){
		// Converts minutes to milliseconds, e.g. 30 gives 1,800,000; in int arithmetic any value
		// above 35791 minutes overflows.
		int gasiza = vreme * 60 * 1000;
		
		try{
			// Only onFinish matters: it stops the service, returns 1000 to the caller and closes
			// this screen. An exception thrown while starting is silently ignored.
			new CountDownTimer(gasiza, 1000) {
		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
		    	 stopService(radioAct.serviceIntent);
		    	 setResult(1000);
		    	 finish();
		     }
		  }.start();
		}catch(Exception e){
		
		}
	}
	
	protected void postaviAlarmZaBudjenje(int hour,int minute){
		try{
			// On the first call am and sender are still null, so cancel throws and the empty catch
			// absorbs it.
			am.cancel(sender);
		}catch(Exception e){}
		
		Calendar now = Calendar.getInstance();
		//proveravamo razliku u vremenu
		int sati = now.get(Calendar.HOUR_OF_DAY);
		int minuti = now.get(Calendar.MINUTE);
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
        	// The reference time is now, so the difference is measured from the current minute.
        	date1 = simpleDateFormat.parse(Integer.toString(sati)+":"+Integer.toString(minuti));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
        	date2 = simpleDateFormat.parse(Integer.toString(hour)+":"+Integer.toString(minute));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The difference string is read with hours at characters 0–1 and minutes at 3–4. For
        // example, "07:15" gives (7*60+15)*60 = 26100 seconds. A string shorter than five
        // characters throws. If either parse failed, date1 or date2 keeps its previous value.
        String vremeback = radioAct.getDifference(date1, date2);
        String satback = vremeback.substring(0, 2);
        String minback = vremeback.substring(3, 5);
        int vremeusec = ((Integer.parseInt(satback)*60)+Integer.parseInt(minback))*60;
        
        
		Calendar cal = Calendar.getInstance();
		// The offset is added to the real current time, including its seconds. With a difference
		// of "00:30" at 10:20:45, the alarm lands at 10:50:45.
		cal.add(Calendar.SECOND, vremeusec);
		
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("alarm_message", "Poruka je u radio act!");
		
		// Because the request code is fixed and FLAG_UPDATE_CURRENT is set, every call reuses the
		// same PendingIntent and replaces its extras, so only one wake-up alarm is pending at a
		// time.
		sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	/**
	 * A value of 0 opens the camera screen and 1 opens PosaljiSliku; any other value does nothing.
	 * Both use request code 0, which onActivityResult checks.
	 */
	protected void pokreniZaSliku(int which){
		switch(which){
		case 0: Intent cameraIntent = new Intent(this, cameraAct.class);
		startActivityForResult(cameraIntent,0);
		break;
		case 1: Intent photoIntent = new Intent(this, PosaljiSliku.class);
		startActivityForResult(photoIntent,0);
		break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes a child's 1000 result up to this activity's caller and closes, so the whole stack
		// unwinds.
		if (requestCode == 0 && resultCode==1000){                          	
		    setResult(1000);
		    finish();
		}
	}
	
	private void setViews()
	{
		sendButt = (ImageView) findViewById(R.id.send);
		cancelButt = (ImageView) findViewById(R.id.cancel);
		textPoruke = (EditText) findViewById(R.id.textPoruke);
		
		cancelButt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the pressed image for 200 ms before restoring it and acting. The Handler
				// is created on the UI thread, so the delayed run executes there.
				cancelButt.setImageResource(R.drawable.odustani1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						cancelButt.setImageResource(R.drawable.odustani);
						finish();
					}
				}, 200);
			}
		});
		
		sendButt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendButt.setImageResource(R.drawable.posalji1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendButt.setImageResource(R.drawable.posalji);
						String message = textPoruke.getText().toString();
						// Only the user's own text is checked, so an empty field sends nothing
						// even though a prefix would be added.
						if(message.length()>0)
						{
							message = radioAct.prefix+message;
							
							Log.d("MV","MV: Broj telefona za sms na slanju: "+telefon);
							
							SmsManager sms = SmsManager.getDefault();
							// Sent and delivery intents are null, so the toast reflects only the
							// hand-off to SmsManager, not delivery. A text longer than one SMS
							// goes in parts.
							if(SmsMessage.calculateLength(message, false)[0] > 1)
								sms.sendMultipartTextMessage(telefon, null, sms.divideMessage(message), null, null);
							else
								sms.sendTextMessage(telefon, null, message, null, null);
							// The toast uses the base context, so it still shows after finish has
							// been requested.
							finish();
							Toast.makeText(getBaseContext(), "Poruka poslata",
								Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(getBaseContext(), "Unesite tekst poruke",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, 200);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time this screen returns to the foreground, it hands itself to mothership to act on
		// any radio alarm state.
		mothership.turnRadioOnFromAlarmService(this);
	}
}
