/*
 * Runs as a started service that checks the broadcast schedule about once a minute and posts a
 * reminder notification one minute before a show that the user has saved. onStart begins a chain
 * of one-minute timers; each finish re-arms the next timer and calls provera. provera loads the
 * schedule XML into SplashActivity's static fields if they are still empty, finds today's day
 * element, and compares each show's start time with the current minute plus one. On a match it
 * looks the show's id up in the saved preference string and, if it is there, calls
 * postaviNotifikaciju2.
 */
package com.zalmevia.radios;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotifService extends Service 
{

	private NotificationManager mNotificationManager;
	public static final String PREFS_NAME = "SharedPrefs";
	public static final String PREF_STRING = "PrefString";
	private SharedPreferences mPrefs;
	
	public NotifService()
    {
    }

    @Override
    public void onCreate()
    {
    	super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
		// Each start of the service starts a further timer chain alongside any already running.
		super.onStart(intent, startId);
    	proveraLoop();
    }
    
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

    public Handler serviceHandler;
    
    private void proveraLoop()
    {
    	// A 60-second countdown with 10-second ticks; only onFinish does work, and it re-arms the
    	// next countdown before checking, so the chain continues even if a check ends early.
    	new CountDownTimer(1 * 60 * 1000, 10 * 1000) {

     	     public void onTick(long millisUntilFinished) {


     	     }

     	     public void onFinish() {
     	    	 proveraLoop();
     	    	provera();
     	     }
     	  }.start();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means clients cannot bind; the service works only through startService.
        return null;
    }
    
    private void postaviNotifikaciju2(String emisija)
    {
    	String ns = NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.not_2;
		CharSequence tickerText = "Sample FM";
		long when = System.currentTimeMillis();

		Context context = getApplicationContext();
		CharSequence contentTitle = "Sample FM";
		CharSequence contentText = "Podsetnik za emisiju: " + emisija;

		Intent notificationIntent = new Intent(this, radioAct.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		

		// Tapping the notification brings up radioAct as a launcher entry.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
			notificationIntent, 0);

		// Built with NotificationCompat on the "podsetnik" channel, made first on API 26 and later.
		if (Build.VERSION.SDK_INT >= 26) mNotificationManager.createNotificationChannel(new NotificationChannel("podsetnik", "Podsetnik", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new NotificationCompat.Builder(context, "podsetnik").setSmallIcon(icon).setTicker(tickerText).setWhen(when)
			.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

		notification.ledARGB = Color.GREEN;

		notification.ledOnMS = 300;

		notification.ledOffMS = 1000;

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// A fixed id, so a new reminder replaces any reminder still showing instead of stacking.
		final int PODSETNIK_ID = 1;

		mNotificationManager.notify(PODSETNIK_ID, notification);

    }
    
    public void provera()
	{
		 String dan=getMyDay();

   	  Calendar c = Calendar.getInstance();

   	  int sat=c.get(Calendar.HOUR_OF_DAY);
   	  int minut=c.get(Calendar.MINUTE);
   	  // The schedule is downloaded and parsed only while the cached string is null or empty; after
   	  // that every check reuses the same parsed document.
   	  if (SplashActivity.xmlSema == null || SplashActivity.xmlSema.length() == 0){
   	  // Download the XML file and parse it
   	  SplashActivity.xmlSema = XMLfunctions.getXML("http://www.radio-feed.example/feed.php?action=shema");
  		SplashActivity.xmlDoc = XMLfunctions.XMLfromString(SplashActivity.xmlSema);
   	  }
  		try
  		{
   	  // Elements are named after the weekday from getMyDay; if today's is absent, item(0) is null,
   	  // the next line throws, and the catch ends the check silently.
   	  NodeList nodDan = SplashActivity.xmlDoc.getElementsByTagName(dan);
   	  Element eDan = (Element)nodDan.item(0);
   	  NodeList nodes = eDan.getElementsByTagName("emisija");
   	  for(int i=0; i<nodes.getLength(); i++) {
   		  Element e = (Element)nodes.item(i);
            
            // Times in minutes since midnight; notify one minute before a show starts
            int ssa=Integer.parseInt(XMLfunctions.getValue(e, "vremepocetka").substring(0, 2))*60;
			ssa=ssa+Integer.parseInt(XMLfunctions.getValue(e, "vremepocetka").substring(3, 5));
            
			int sss=Integer.parseInt(XMLfunctions.getValue(e, "vremezavrsetka").substring(0, 2))*60;
			sss=sss+Integer.parseInt(XMLfunctions.getValue(e, "vremezavrsetka").substring(3, 5));
			
			int ssc=sat*60;
			// The current minute plus one, so at 08:29 this is 8*60 + 29 + 1 = 510 and matches a
			// show starting at 08:30.
			ssc=ssc+minut+1;
			String emisijaID="";
			
			
			if (ssa==ssc){
				emisijaID=XMLfunctions.getValue(e, "idbroj");
				// Restore preferences
				mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// Saved ids are a string delimited by "|", so id 12 matches only as "|12|" and not
				// inside "|112|"; the default "0|" has a single "|" and matches no id.
				String sssb= mPrefs.getString(PREF_STRING,"0|");
				if (sssb.contains("|"+emisijaID+"|")) {
					postaviNotifikaciju2(XMLfunctions.getValue(e, "naziv"));
				}
			}
            
  		}
  		}catch(Exception e){};

	}
	
	/**
	 * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), and each value maps to the day element
	 * name used in the schedule XML.
	 */
	public String getMyDay(){
		String danas=null;
		Calendar c = Calendar.getInstance();
		int dan = c.get(Calendar.DAY_OF_WEEK);
		switch(dan){
		case 1 : danas="nedelja";break;
		case 2 : danas="ponedeljak";break;
		case 3 : danas="utorak";break;
		case 4 : danas="sreda";break;
		case 5 : danas="cetvrtak";break;
		case 6 : danas="petak";break;
		case 7 : danas="subota";break;

		}
     return danas;
	}
}
