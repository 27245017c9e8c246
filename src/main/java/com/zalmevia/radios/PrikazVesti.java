/*
 * Shows one news item whose title, time, short text, full text, picture URL and video link are
 * read from static strings on LazyAdapter2. It also hosts the shared navigation menu through a
 * mothership instance built from the layout's views. onCreate looks up the views, builds the menu
 * helper, fills the page through ucitajVest and then calls navigacioniMeni. The sleep timer and
 * any child started with request code 0 end this screen with result code 1000, which
 * onActivityResult passes further up. The options menu shares the item as plain text, and every
 * resume calls mothership.turnRadioOnFromAlarmService.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.radios.extendables.mothership;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PrikazVesti extends Activity{

	TextView tNaslov;
	TextView tKratko;
	TextView tText;
	TextView tVreme;
	TextView tVideoLink;
	
	//// Stvari za meni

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
	
	ImageView iNazad;
	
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

	String[] nazivIvreme;
	String[] slikaIvideo;
	String[] ukratkoItext;
	
	/**
	 * am and sender are kept from one postaviAlarmZaBudjenje call to the next so a later call can
	 * cancel the alarm an earlier one set; both stay null until the first call.
	 */
	AlarmManager am;
    PendingIntent sender;
    
	Date date1, date2;
	static String pozvaoTimePick;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The layout must be set before the findViewById calls below, which otherwise return null
    	// for every id.
    	setContentView(R.layout.vestinfo);
    	Log.d("MV", "MV: Ovo je details stranica za vesti !");
    	
    	//Stvari za meni
    	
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
    	
    	// The menu helper gets every header, separator and menu view plus the class name without
    	// its package, so all of them are looked up first.
    	mothershipMenu = new mothership(meni1, mgasi, head, separator1, separator2, separator3, separator4, separator5, separator6, separator7, separator8, separator9, separator10, separator11, separator12, separator13, separator14, separator15, separator16, gasi, home, stanica, sendSms, callMe, showPlay, obavestenja,
				zajednica, mpokrivenost, mslika, mcontact, minfo, mprogram, getLocalClassName(), iNazad);
    	TextView tNaslovMenia = (TextView) findViewById(R.id.textViewDan);
		tNaslovMenia.setText("Info");
    	

    	    	
    	// Filling the page reads the static LazyAdapter2 strings, so they must be set before this
    	// activity starts.
    	ucitajVest();
    	
    	//Stvari za meni
    	
    	mothershipMenu.navigacioniMeni();

    }
    
    //Metode za meni
    
    protected void pokreniServis(){
				// Starts the service from the intent held statically on radioAct, which must be
				// set by then.
				try { startService(radioAct.serviceIntent);}
    			catch (Exception e){startService(radioAct.serviceIntent);}
					                       
    }
    
    protected void pokreniSleep(final int vreme){
   	 		
		// vreme is in minutes: 30 gives 30*60*1000 = 1,800,000 ms, and the int product holds up to
		// 35791 minutes.
		int gasiza = vreme*60*1000;
		try {
		new CountDownTimer(gasiza , 1000) {
			
			public void onTick(long millisUntilFinished) {
			}	
			
			public void onFinish() {  
						   // Nothing happens per tick; at the end the radio service stops and the
						   // screen closes with result 1000, the code onActivityResult here treats
						   // as a close request.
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
             // On the first call am and sender are still null, so the cancel throws and the empty
             // catch lets the method go on; later calls cancel the alarm set before.
             am.cancel(sender);
            }
    	catch (Exception e) {};	
       Calendar cal2 = Calendar.getInstance();
		 
		  int sati = cal2.get(Calendar.HOUR_OF_DAY);
		  int minuti = cal2.get(Calendar.MINUTE);
		  
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		  
		  try {
			// Reference time is the current hour with the current minute.
			date1 = simpleDateFormat.parse(Integer.toString(sati) + ":" + Integer.toString(minuti));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		  try {
				// The wanted time is parsed with the same pattern, so both dates fall on the same
				// day and differ only in hours and minutes.
				date2 = simpleDateFormat.parse(Integer.toString(mHour2) + ":" + Integer.toString(mMinute2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		  
		  // Characters 0-1 of the difference are read as hours and 3-4 as minutes; "07:30" gives
		  // (7*60+30)*60 = 27000 seconds until the alarm.
		  String vremeback = radioAct.getDifference(date1, date2);
		  String satback = vremeback.substring(0, 2);
		  String minback = vremeback.substring(3, 5);
		  int vremeusec = (((Integer.parseInt(satback)*60) + Integer.parseInt(minback))*60);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, vremeusec);
            Intent intent = new Intent(PrikazVesti.this, AlarmReceiver.class);
            intent.putExtra("alarm_message", "Poruka je u radio act!");
            // The fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent on
            // every call, so setting it again replaces any earlier alarm for it.
            sender = PendingIntent.getBroadcast(PrikazVesti.this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);    
            am = (AlarmManager) getSystemService(ALARM_SERVICE);
                 am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
                 
                 
    }
    
    protected void pokreniZaSliku(int which){
    	 // 0 opens the camera screen and 1 the PosaljiSliku screen; other values do nothing. Both
    	 // use request code 0 so their result reaches onActivityResult.
    	 switch(which){
             case 0:
            	 Intent i = new Intent(PrikazVesti.this, cameraAct.class);
         	     startActivityForResult(i, 0);
	                break;
	           case 1:
	            	 Intent i2 = new Intent(PrikazVesti.this, PosaljiSliku.class);
	         		 startActivityForResult(i2, 0);
	                break;

	    }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When a child started with request code 0 ends with 1000, this screen ends with 1000 too,
        // so the close passes upward; other results are ignored.
        if (requestCode == 0) {
            if(resultCode == 1000){
                setResult(1000);
                finish();
            }
        }

    }
    
    
    //Metode za meni
    
    private void ucitajVest(){
    	
    	// Each field is split on "@#~" and pieces 0 and 1 are read; the limit -1 keeps an empty
    	// second piece (no video link, no paragraphs). Going by use, not name: slikaIvideo holds
    	// picture URL and video link, nazivIvreme title and time, ukratkoItext short and full
    	// text.
    	slikaIvideo = LazyAdapter2.vSlika.split("@#~", -1);
		nazivIvreme = LazyAdapter2.vNaslov.split("@#~", -1);
		ukratkoItext = LazyAdapter2.vVreme.split("@#~", -1);
		
    	
    	this.tNaslov = (TextView)this.findViewById(R.id.vestNaslov);
        this.tNaslov.setText(nazivIvreme[0]);
        
        this.tKratko = (TextView)this.findViewById(R.id.vestKatko);
        
        // The stored text marks tags as /lt; and /gt;; replacing them turns
        // "/lt;b/gt;Vesti/lt;/b/gt;" into "<b>Vesti</b>", which Html.fromHtml shows in bold.
        String kratko = ukratkoItext[0];
        kratko = kratko.replace("/lt;", "<");
        kratko = kratko.replace("/gt;", ">");
        this.tKratko.setText(Html.fromHtml(kratko));
        
        this.tText = (TextView)this.findViewById(R.id.vestText);
        
        // Index 1 exists only if the field holds the separator; a field without it splits to one
        // piece and this read throws.
        String tekst = ukratkoItext[1];
        tekst = tekst.replace("/lt;", "<");
        tekst = tekst.replace("/gt;", ">");
        this.tText.setText(Html.fromHtml(tekst));
        
        this.tVreme = (TextView)this.findViewById(R.id.vestVreme);
        
        String vreme = nazivIvreme[1];
        vreme = vreme.replace("/lt;", "<");
        vreme = vreme.replace("/gt;", ">");
        
        this.tVreme.setText(Html.fromHtml(vreme));
        
        // A link of three characters or fewer, the empty one included, leaves the video button
        // hidden; a longer one shows it, and a tap hands the link to an app that can view it.
        if(slikaIvideo[1].length() > 3){
        	
                ImageView youTube = (ImageView) this.findViewById(R.id.imgYou);
				youTube.setVisibility(View.VISIBLE);
				youTube.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {			
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(slikaIvideo[1])));				
					}
				});
        }
        
        ImageView im = (ImageView) this.findViewById(R.id.vestSlika);
        try{
            Log.d("Slika vesti:", slikaIvideo[0]);
        	HttpGet httpRequest = null;
	    	
	          // The whole response is buffered before decoding; if the data cannot be decoded,
	          // decodeStream returns null and the view is left empty rather than set to the
	          // preloader.
	          httpRequest = new HttpGet(slikaIvideo[0]); 	     
	          HttpClient httpclient = new DefaultHttpClient();
	          HttpResponse response = httpclient.execute(httpRequest);
	          HttpEntity entity = response.getEntity();
	          BufferedHttpEntity bEntity = new BufferedHttpEntity(entity);
	          InputStream input = bEntity.getContent();
	          
	          Bitmap bitmap = BitmapFactory.decodeStream(input);
	 
	          im.setImageBitmap(bitmap);
        } catch (MalformedURLException | IllegalArgumentException e) {
 			e.printStackTrace();
 			// On a bad URL (one HttpGet cannot take, such as one with a space) or a network
 			// failure the preloader drawable stands in for the picture.
 			im.setImageResource(R.drawable.preloader);
 		} catch (IOException e) {
 			e.printStackTrace();
 			im.setImageResource(R.drawable.preloader); 		
 		}

        tNaslov.requestFocus();
		
   }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menivest, menu);
		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vratiti = false;
		switch (item.getItemId()) {
		// Only the share item is handled here; every other id goes to the default handling, whose
		// result is returned.
		case R.id.sharea:
			pokreniShare();
			vratiti = true;
			break;

		default:
			vratiti = super.onOptionsItemSelected(item);

		}
		return vratiti;
	}
    
    private void pokreniShare(){
    	String videoL = "\n\n";
    	// videoL always starts with two line breaks; the link is added only under the same
    	// more-than-three-characters rule as the video button.
    	if(slikaIvideo[1].length() > 3){
        videoL += slikaIvideo[1];
    	}
    	Intent i = new Intent(Intent.ACTION_SEND);
    	i.setType("text/plain");
    	i.putExtra(Intent.EXTRA_SUBJECT, nazivIvreme[0]);
    	// The short text is sent as stored, without the /lt; and /gt; replacement used on screen.
    	i.putExtra(Intent.EXTRA_TEXT, ukratkoItext[0] + videoL + "\n\n Iz Primer FM android aplikacije"); 
    	startActivity(Intent.createChooser(i, "Odaberite:"));
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate.
		mothership.turnRadioOnFromAlarmService(this);
	}
    
    
}
