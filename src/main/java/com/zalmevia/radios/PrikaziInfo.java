/*
 * Shows the app information screen and hosts the shared navigation menu through a mothership
 * instance built from the layout's views. It picks the logo, background, link colour and a
 * one-line caption from radioAct.izabranaStanica and makes the link in the footer text clickable.
 * The sleep timer and any child started with request code 0 end this screen with result 1000,
 * which onActivityResult passes further up. Every resume calls
 * mothership.turnRadioOnFromAlarmService.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.radios.extendables.mothership;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrikaziInfo extends Activity{

	private  ImageView gasi;
	private  ImageView home;
	private  ImageView stanica;
	private  ImageView sendSms;
	private  ImageView callMe;
	private  ImageView showPlay;
	private  ImageView obavestenja;
	private  ImageView zajednica;
	private  ImageView mslika;
	private  ImageView mpokrivenost;
	private  ImageView mprogram;
	private  ImageView mcontact;
	private  ImageView minfo;
	
	private ImageView iNazad;
	
	private  ImageView meniDole1;
	private  ImageView meniDole2;
	private  ImageView meniDole3;
	private  ImageView meniDole4;
	private  ImageView meniDole3na2 = null;
	private  ImageView meniDole4na3 = null;
	private  mothership mothershipMenu = null;
	private RelativeLayout head;

	private  ImageView separator1;
	private  ImageView separator2;
	private  ImageView separator3;
	private  ImageView separator4;
	private  ImageView separator5;
	private  ImageView separator6;
	private  ImageView separator7;
	private  ImageView separator8;
	private  ImageView separator9;
	private  ImageView separator10;
	private  ImageView separator11;
	private  ImageView separator12;
	private  ImageView separator13;
	private  ImageView separator14;
	private  ImageView separator15;
	private  ImageView separator16;
	
	/**
	 * Kept between calls of postaviAlarmZaBudjenje so a later call can cancel what an earlier one
	 * set; both are null until the first call.
	 */
	AlarmManager am;
    PendingIntent sender;
    
	Date date1, date2;
	static String pozvaoTimePick;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// setContentView comes first so every findViewById below finds its view.
    	setContentView(R.layout.info);
    	
    	//Stvari za meni
    	
    	final LinearLayout meni1 = (LinearLayout) findViewById(R.id.bottommenu1);
        final ImageView mgasi = (ImageView) findViewById(R.id.mgasi); //bottom gasi
        
        		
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
    	
    	// All views handed to the menu helper are looked up above; its navigacioniMeni runs last
    	// in onCreate.
    	mothershipMenu = new mothership(meni1, mgasi, head, separator1, separator2, separator3, separator4, separator5, separator6, separator7, separator8, separator9, separator10, separator11, separator12, separator13, separator14, separator15, separator16, gasi, home, stanica, sendSms, callMe, showPlay, obavestenja,
				zajednica, mpokrivenost, mslika, mcontact, minfo, mprogram, getLocalClassName(), iNazad);
    	
    	TextView tNaslovMenia = (TextView) findViewById(R.id.textViewDan);
		tNaslovMenia.setText("Info");
    	
		ImageView logo = (ImageView) findViewById(R.id.imageView1);
	    LinearLayout container = (LinearLayout) findViewById(R.id.container);
	    
	    TextView technicomView = (TextView) findViewById(R.id.tehnicom_solutions_full);
        TextView technicomView2 = (TextView) findViewById(R.id.textView0);
        
        // fromHtml turns the anchor into a link span, and LinkMovementMethod makes a tap on it
        // open the link.
        technicomView.setText(Html.fromHtml("</style><a href=\"http://www.developer.example\">Example Software</a>"));
        technicomView.setMovementMethod(LinkMovementMethod.getInstance());
	    
	           // Only stations 0, 1 and 2 are handled; any other value leaves the layout's own
	           // logo, background and caption. Station 0 keeps the container background and uses a
	           // white link, while 1 and 2 switch to a white background with a black link.
	           switch(radioAct.izabranaStanica){
	           case 0:
	        	   logo.setImageResource(R.drawable.logo_s_o_aplikaciji);
	        	   technicomView.setLinkTextColor(Color.WHITE);
	        	   technicomView2.setText("Najslušaniji radio u Srbiji!");
	               break;
	           case 1:
	        	   logo.setImageResource(R.drawable.logo_p_o_aplikaciji);
	        	   container.setBackgroundColor(Color.WHITE);
	        	   technicomView.setLinkTextColor(Color.BLACK);
	        	   technicomView2.setText("Popularna beogradska radio stanica!");
	               break;
	               
	           case 2:
	        	   logo.setImageResource(R.drawable.logo_m_o_aplikaciji);
	        	   container.setBackgroundColor(Color.WHITE);
	        	   technicomView.setLinkTextColor(Color.BLACK);
	        	   technicomView2.setText("Popularan beogradski radio!");
	               break;
	           }
	          
    	    	
    	
    	
    	//Stvari za meni
    	
    	mothershipMenu.navigacioniMeni();

    }
    
    //Metode za meni
    
    protected void pokreniServis(){
		// Starts the service from the intent kept statically on radioAct, which must be set by
		// then.
		try { startService(radioAct.serviceIntent);}
			catch (Exception e){startService(radioAct.serviceIntent);}
				                       
    }
    
    protected void pokreniSleep(final int vreme){
   	 		
		// Minutes to milliseconds: 15 gives 900,000 ms, and the int product holds up to 35791
		// minutes.
		int gasiza = vreme*60*1000;
		try {
		new CountDownTimer(gasiza , 1000) {
			
			public void onTick(long millisUntilFinished) {
			}	
			
			// Nothing is done per tick; at the end the service stops and the screen closes with
			// result 1000, the code onActivityResult here treats as a close request.
			public void onFinish() {  
						   stopService(radioAct.serviceIntent);
						   setResult(1000);
						   finish();
					}
				}.start();   	 		
				}	 	
				catch (Exception e) {};	
   	 	
    }
    
    protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2){
    	    	
    	try{
             // On the first call am and sender are null, so this throws and the empty catch lets
             // the method continue.
             am.cancel(sender);
            }
    	catch (Exception e) {};	
       Calendar cal2 = Calendar.getInstance();
		 
		  int sati = cal2.get(Calendar.HOUR_OF_DAY);
		  int minuti = cal2.get(Calendar.MINUTE);
		  
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		  
		  try {
			// The current hour and minute.
			date1 = simpleDateFormat.parse(Integer.toString(sati) + ":" + Integer.toString(minuti));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		  try {
				// Parsing both times with the same pattern puts them on the same day, so only
				// hours and minutes differ.
				date2 = simpleDateFormat.parse(Integer.toString(mHour2) + ":" + Integer.toString(mMinute2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		  
		  // Characters 0-1 of the difference are read as hours and 3-4 as minutes; "01:45" gives
		  // (60+45)*60 = 6300 seconds, which are added to the current time for the alarm.
		  String vremeback = radioAct.getDifference(date1, date2);
		  String satback = vremeback.substring(0, 2);
		  String minback = vremeback.substring(3, 5);
		  int vremeusec = (((Integer.parseInt(satback)*60) + Integer.parseInt(minback))*60);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, vremeusec);
            Intent intent = new Intent(PrikaziInfo.this, AlarmReceiver.class);
            intent.putExtra("alarm_message", "Poruka je u radio act!");
            // The same request code with FLAG_UPDATE_CURRENT gives one PendingIntent on every
            // call, so the new alarm replaces the old one.
            sender = PendingIntent.getBroadcast(PrikaziInfo.this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);    
            am = (AlarmManager) getSystemService(ALARM_SERVICE);
                 am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

    }
    
    protected void pokreniZaSliku(int which){
    	 // 0 opens the camera screen, 1 opens PosaljiSliku, and other values do nothing; request
    	 // code 0 routes both results to onActivityResult.
    	 switch(which){
             case 0:
            	 Intent i = new Intent(PrikaziInfo.this, cameraAct.class);
         	     startActivityForResult(i, 0);
	                break;
	           case 1:
	            	 Intent i2 = new Intent(PrikaziInfo.this, PosaljiSliku.class);
	         		 startActivityForResult(i2, 0);
	                break;

	    }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A child closing with 1000 makes this screen close with 1000 as well, passing the close
        // upward; other codes and results are ignored.
        if (requestCode == 0) {
            if(resultCode == 1000){
                setResult(1000);
                finish();
            }
        }

    }
    
    @Override
    protected void onResume() {
		super.onResume();
		// This is called on every resume, including the first one after onCreate.
		mothership.turnRadioOnFromAlarmService(this);
	}
    
    
}
