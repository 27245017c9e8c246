/*
 * Shows a compose screen where the user enters a sender address and message text, then sends both,
 * with the selected station name, as URL-encoded query parameters of an HTTP GET to a server
 * script. onCreate binds the layout's views, hands the header, separators and menu icons to a
 * mothership instance that drives navigation, and fills the read-only recipient field from
 * radioAct.izabranaStanica. The Send and Cancel buttons swap to a pressed image, then after 200 ms
 * restore it and act. Helpers start the radio service, schedule a sleep timer or wake-up alarm,
 * and open a photo screen. Result code 1000 from child screens is passed back up so a chain of
 * screens can close together.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.radios.extendables.mothership;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PosaljiMail extends Activity {

	
	
	 private ImageView showPlay, callMe, gasi, home, stanica,obavestenja,sendSms,zajednica;
	   private ImageView mpokrivenost, mslika, mcontact, minfo,mprogram,meniDole1,meniDole2,meniDole3,meniDole4,
       meniDole3na2 = null,  
       meniDole4na3 = null; 
   private RelativeLayout head;
   /**
    * These separators are used only by being passed to the mothership constructor.
    */
   private ImageView separator1,separator2,separator3,separator4,separator5,separator6,separator7,separator8,separator9,separator10,separator11,separator12,separator13,separator14,separator15,separator16;

   private mothership mothershipMenu = null;
   
   ImageView iNazad;
   ImageView cancelButt;
   
   EditText tekstPoruke;
   private String textMaila;
   EditText efrom;
   static String pozvaoTimePick;
   private String sfrom;
   
   /**
    * Inside the anonymous Runnable and listener classes, this refers to those objects, so the
    * dialog builder needs this stored Activity reference.
    */
   private Activity activityItself;
   private AlertDialog.Builder alertBuilder;
   
   AlarmManager am; 
   TextView tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.mail);

       activityItself=this; 

       

       LinearLayout meni1 = (LinearLayout) this.findViewById(R.id.bottommenu1);
	
       ImageView mgasi = (ImageView) this
               .findViewById(R.id.mgasi);

		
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
       gasi = (ImageView ) findViewById(R.id.imgGasi);
       home = (ImageView) findViewById(R.id.imgHome);
       stanica= (ImageView) findViewById(R.id.imgStanice);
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
       


       // The back button and getLocalClassName() are passed along with the views, so the shared
       // menu code receives both the screen's own name and its back control.
       mothershipMenu = new mothership(meni1, mgasi, head, separator1,separator2,separator3,separator4,separator5,separator6,separator7,separator8,separator9,separator10,separator11,separator12,separator13,separator14,separator15,separator16, gasi, home, stanica,  sendSms, callMe, showPlay,obavestenja,zajednica,mpokrivenost, mslika, mcontact, minfo,mprogram, this.getLocalClassName(),iNazad);
       
       cancelButt = (ImageView )findViewById(R.id.cancel);
       
       tekstPoruke = (EditText)findViewById(R.id.textPoruke);
       efrom = (EditText)findViewById(R.id.textFrom);
       
       cancelButt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the pressed image at once; the delayed Runnable restores the normal image
				// and closes the screen 200 ms later.
				cancelButt.setImageResource(R.drawable.odustani1);
				
				Handler h = new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				cancelButt.setImageResource(R.drawable.odustani);
				finish();
				}
			}, 200);
			}
		});

		EditText to =(EditText)findViewById(R.id.textTo);
       
		// Values 0, 1 and 2 each pick a station name; any other value falls back to the same name
		// as 0.
		switch(radioAct.izabranaStanica)
		{
		case (0) : to.setText("Radio S"); break;
		case (1) : to.setText("Radio Pingvin");break;
		case (2) : to.setText("Gradski radio");break;
		default: to.setText("Radio S");
		}

		final ImageView send = (ImageView)findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			
				send.setImageResource(R.drawable.posalji1);
				Handler h= new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				send.setImageResource(R.drawable.posalji);
				 // Fields are read here, after the 200 ms delay, so they hold the text as it is
				 // when the press feedback ends.
				 sfrom=efrom.getText().toString();
				 textMaila = tekstPoruke.getText().toString();
			


				
				Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
				Matcher m = p.matcher(sfrom);
				boolean matchFound = m.matches();

				if (matchFound) {
					if(textMaila.length()>0 && sfrom.length()>0){
						try {
							posaljiPoruku();
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
						}


						// The screen closes even when sending fails, because posaljiPoruku catches
						// its own network errors and only shows a toast.
						finish();
					}
					else


					Toast.makeText(getBaseContext(), "Unesite tekst i mail", Toast.LENGTH_SHORT).show();

				} else {alertBuilder = new AlertDialog.Builder(activityItself);
					// The dialog cannot be dismissed by tapping outside it; OK only closes it, and
					// the screen stays open for correction.
					alertBuilder.setMessage("Molimo Vas unesite validnu mail adresu.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alertBuilder.create();
					alert.show();

				}
					}
			}, 200);
			}
		});
       
	
       // Navigation is set up last, after every view it uses has been looked up.
       mothershipMenu.navigacioniMeni();

		}




protected void pokreniServis() {
	try{
		// If starting the service throws, it is tried once more with the same intent; an exception
		// from that second attempt is not caught.
		startService(radioAct.serviceIntent);
		}catch (Exception e){
			startService(radioAct.serviceIntent);
				}
}

protected void pokreniSleep(int vreme){
	// Converts minutes to milliseconds, e.g. 15 gives 900000. The int overflows for values above
	// 35791 minutes.
	int gasiza = vreme*60*1000;

	try{
		// Ticks do nothing; on finish the service is stopped and result 1000 is returned so the
		// calling screen can close too.
		new CountDownTimer(gasiza, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				stopService(radioAct.serviceIntent);

				setResult(1000);
				finish();
			}
		}.start();
	}catch (Exception e){

	}
}
Date date1, date2;;
PendingIntent sender;
protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2) {
	try{
		// On the first call am and sender are still null, so the exception this raises is
		// swallowed by the empty catch.
		am.cancel(sender);
	}
	catch (Exception e){

	}
	
	

		Calendar now = Calendar.getInstance();
		int sati = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
		int minuti =now.get(Calendar.MINUTE);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"HH:mm");

		try {
			// Both times are parsed with the same HH:mm pattern, so they fall on the same default
			// date and differ only by time of day.
			date1 = simpleDateFormat.parse(Integer.toString(sati) + ":"+Integer.toString(minuti));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date2 = simpleDateFormat.parse(Integer.toString(mHour2) + ":"
					+Integer.toString(mMinute2));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String vremeback = radioAct.getDifference(date1,date2);
		// The difference string is read by position: characters 0–1 as hours and 3–4 as minutes.
		// For example, 07:30 gives (7*60+30)*60 = 27000 seconds.
		String satback = vremeback.substring(0, 2);
		String minback = vremeback.substring(3, 5);
		
		int vremeusec = ((Integer.parseInt(satback)*60)+Integer.parseInt(minback))*60;
		


		Calendar cal = Calendar.getInstance();
		// The alarm time is counted from the current moment, so the seconds already passed in this
		// minute carry over.
		cal.add(Calendar.SECOND,vremeusec);

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("alarm_message", "Poruka je u radio act!");


		// A fixed request code with FLAG_UPDATE_CURRENT keeps one shared PendingIntent, so a new
		// call updates its extras rather than adding a second alarm.
		sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am =(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

	}



protected void pokreniZaSliku(int which) {
	
	// Both targets use request code 0, so onActivityResult handles them the same way; any other
	// value does nothing.
	switch (which) {

	case 0:


		Intent cameraIntent = new Intent(this, cameraAct.class);
		startActivityForResult(cameraIntent,0);


		break;

	case 1:

		final Intent sliku= new Intent(this,PosaljiSliku.class);
		startActivityForResult(sliku,0);

		break;
	default:

		break;
	}

	}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
	if (requestCode == 0){
		// Passes result 1000 from a child screen upward and closes this one as well.
		if(resultCode == 1000){
			setResult(1000);
			finish();
			}
		}
	
}
private void posaljiPoruku() throws UnsupportedEncodingException{
	// Reads the fields again, so this method can be called without the Send handler having stored
	// them first.
	textMaila = tekstPoruke.getText().toString();
	sfrom=efrom.getText().toString();
	// Double quotes become single quotes and question marks become |, both before encoding; for
	// example Hi? is sent as Hi%7C.
	textMaila = textMaila.replace("\"","'");
	textMaila = textMaila.replace("?","|");
	textMaila=URLEncoder.encode(textMaila,"UTF-8");
	// The station name sent to the server comes from SplashActivity.radioStanica, not from the
	// recipient field shown on screen.
	String radioUSubjectu = URLEncoder.encode(SplashActivity.radioStanica,"UTF-8");
	
	String urlServer =  "http://www.radio-app.example/apps/androidemailsnd.php?email="+URLEncoder.encode(sfrom,"UTF-8")+"&sadrzaj="+textMaila+"&radio="+radioUSubjectu;
	Log.d("MV", "MV: Url servera: " +urlServer);
	
	try{

			Toast.makeText(getBaseContext(), "Šaljem ...", Toast.LENGTH_SHORT).show();
			DefaultHttpClient httpclient = new DefaultHttpClient();
			Log.d("MV", "MV: Url to server is: " +urlServer);
			HttpGet httpget = new HttpGet(urlServer);

			// This request runs on the calling thread; any failure here ends in the catch, which
			// tells the user.
			HttpResponse response = httpclient.execute(httpget);

			// The whole response body is read line by line, but it is only logged and has no
			// effect on what happens next.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String result = sb.toString();
			Log.v("MV", "MV: Response :: "+result);
		// Only reached after a response arrives: resets the active menu item and sends message
		// 10002 to radioAct's handler. A failure skips both.
		radioAct.activeMenuItem = 0;
		radioAct.messageHandler.sendEmptyMessage(10002);



}catch(Exception e)
{
	// The screen closes all the same, so the user is told that nothing was sent.
	Toast.makeText(getBaseContext(), R.string.do_lo_je_do_gre_ke_poku_ajte_ponovo_, Toast.LENGTH_LONG).show();
}
	

}
@Override
protected void onResume(){
	super.onResume();
	// Runs on every return to this screen, not only on first display.
	mothership.turnRadioOnFromAlarmService(this);
}

}
