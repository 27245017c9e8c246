/*
 * Shows the details of the broadcast whose id is in radioAct.detaljiEmisije. On creation it hands
 * the header and bottom-menu views to a mothership helper. It then starts a background task that
 * downloads the XML feed for that id and station, joins the numbered text fields into HTML, shows
 * the title and text, and passes the picture URL to ImageLoader3. The options menu toggles a
 * reminder, which is kept as a pipe-delimited id list under "PrefString" in SharedPreferences, and
 * offers a plain-text share built from the loaded title and text. Other methods run a sleep
 * countdown that stops the radio service, set a wake-up alarm through AlarmManager, and post to
 * Facebook after login. Result code 1000 is handed back to the caller so that closing spreads up
 * the chain of screens.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrikazEmisije extends Activity{
	/**
	 * Passed to the Facebook constructor in postOnWall, which first shows a warning alert when
	 * this value is null or empty.
	 */
	final public static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Permission list requested by the Facebook authorize dialog in postOnWall.
	 */
	final static String[] PERMS = new String[] {"publish_stream"};
	static String pozvaoTimePick;
	/**
	 * Filled in the background task and joined with "@~@" into the string that onPostExecute
	 * splits again.
	 */
	String sNaziv, sText;
	
	Bitmap bitmap;
	static Facebook mFacebook;
	static AsyncFacebookRunner mAsyncRunner;
	private SharedPreferences mPrefs;
	public String msg2;
	Date date1, date2;
	 ImageView slikaE;
	 /**
	  * True when this broadcast's id is in the stored reminder list. onCreateOptionsMenu sets it,
	  * and proveraAlarm reads it to choose between removing and adding the id, then flips it.
	  */
	 private boolean alarmPodesen = false;
	/**
	 * Saved by onCreateOptionsMenu; proveraAlarm calls findItem on it, so that method must run
	 * only after the menu has been created.
	 */
	Menu mn;
	TextView t1;
	TextView t2;
	/**
	 * Written by the background task and read by ucitajSliku, which runs from onPostExecute after
	 * the background work is done.
	 */
	String SlikaURL;
    /**
     * sender and am are kept so that a later postaviAlarmZaBudjenje call can cancel the alarm set
     * before it; on the first call am is still null, and the empty catch absorbs the cancel
     * failure.
     */
    PendingIntent sender;
    AlarmManager am;
    public ImageLoader3 imageLoader;
    ImageView iTwitt, iAlarm, iNazad;
    TextView naziv;
    /**
     * Share subject and body; they stay null until a load succeeds, so a share made earlier
     * carries no subject or text.
     */
    private CharSequence tSubject, tText;
	protected ProgressDialog mDialog1;
    private RelativeLayout head;
	private ImageView meniDole1, separator1, separator2,
			separator3, separator4, separator5, separator6, separator7,
			separator8, separator9, separator10, separator11, separator12,
			separator13, separator14, separator15,
			separator16, minfo, mcontact, mslika, mpokrivenost, mprogram, zajednica,
			obavestenja, showPlay, callMe, sendSms, stanica, home, gasi,
			meniDole2, meniDole3, meniDole4, meniDole3na2 = null,
			meniDole4na3 = null;
	private mothership mothershipMenu = null;
	 
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.emisijadetaljno);
		LinearLayout meni1 = (LinearLayout) findViewById(R.id.bottommenu1);
		
		
		//cela zastavica za gasenje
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
		// The helper receives every header and bottom-menu view plus this activity's local class
		// name; navigacioniMeni is called on it only at the end of onCreate.
		mothershipMenu = new mothership(meni1, mgasi, head, separator1,
				separator2, separator3, separator4, separator5, separator6,
				separator7, separator8, separator9, separator10, separator11,
				separator12, separator13, separator14, separator15, separator16, 
				gasi, home, stanica, sendSms, callMe, showPlay, obavestenja,
				zajednica, mpokrivenost, mslika, mcontact, minfo, mprogram,
				this.getLocalClassName(), iNazad);
		
		
		naziv = (TextView) findViewById(R.id.textViewDan);
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		slikaE = (ImageView) findViewById(R.id.imgEmisije);
		
		
			// Only starts the AsyncTask and returns at once, so the menu is wired while the
			// progress dialog is showing.
			ucitajEmisiju();
		
		mothershipMenu.navigacioniMeni();

	}
	
	
	/**
	 * The argument is in minutes: 30 gives 30*60*1000 = 1,800,000 ms. The one-second ticks do
	 * nothing; only onFinish acts.
	 */
	protected void pokreniSleep(int vreme){
		int gasiza = vreme*60*1000;
		try{
				new CountDownTimer(gasiza, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						// Stops the radio service through the intent held by radioAct, then
						// returns 1000 so the caller closes as well.
						stopService(radioAct.serviceIntent);
						setResult(1000);
					    finish();
					}
				}.start();
			}catch(Exception e1){}
	}
	
	
	/**
	 * Converts a target hour and minute into a delay from now and schedules AlarmReceiver for that
	 * moment, replacing any alarm set earlier through the same fields.
	 */
	protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2){

		try{
		am.cancel(sender);
		}catch(Exception e){}
		
        Calendar now = Calendar.getInstance();
        int sati = now.get(Calendar.HOUR_OF_DAY);
        int minuti = now.get(Calendar.MINUTE);
        
        // Both times are parsed with the same "HH:mm" pattern onto the same day, so their
        // difference reflects only the time of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        
        try{
		date1 = simpleDateFormat.parse(Integer.toString(sati)+  ":" + Integer.toString(minuti));
        }
        catch (ParseException e){
        	e.printStackTrace();
        }
		try{
		date2 = simpleDateFormat.parse(Integer.toString(mHour2)+  ":" + Integer.toString(mMinute2));
        }
        catch (ParseException e){
        	e.printStackTrace();
        }
		
		// The result must have hours at characters 0-1 and minutes at 3-4. Any string shorter than
		// five characters makes substring throw, and nothing here catches it.
		String vremeback = radioAct.getDifference(date1, date2);
		String satback = vremeback.substring(0, 2);
		String minback = vremeback.substring(3, 5);
		
		// For example, "02:15" gives (2*60 + 15)*60 = 8100 seconds.
		int vremeusec = (Integer.parseInt(satback)*60 + Integer.parseInt(minback)) *60;
		
		
       
         Calendar cal = Calendar.getInstance();
         // The seconds of the current time are kept: at 07:10:40 with a target of 07:30, the
         // 20-minute difference puts the alarm at 07:30:40.
         cal.add(Calendar.SECOND, vremeusec);

         Intent intent =   new Intent(this, AlarmReceiver.class);

         intent.putExtra("alarm_message", "Poruka je u radio act!");

         // A fixed request code with FLAG_UPDATE_CURRENT means each call updates the same
         // PendingIntent instead of creating a second one.
         sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);

         // Get the AlarmManager service
         am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
         // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
         am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

	}

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request code 0 with result 1000 is acted on; the screen then passes 1000 on and
	    // closes.
	    if(requestCode == 0) { 
	      if(resultCode == 1000) {
	        // Sleep je istekao, hvatamo return kod sa result, znaci sve se gasi ako je ovo u pitanju. 

	    	  setResult(1000);
			    finish();
	      } 
	    }
	  }
	
	/**
	 * Toggles this broadcast's id in the stored list. The default "0|" gives every id a pipe on
	 * both sides: adding 34 to "0|12|" gives "0|12|34|", and removing 12 replaces "|12|" with "|"
	 * to give "0|34|".
	 */
	protected void proveraAlarm()
	{


		
		MenuItem mi = mn.findItem(R.id.notif);
		
		mPrefs = getSharedPreferences("SharedPrefs",MODE_PRIVATE);
        String sss = mPrefs.getString("PrefString", "0|");
        SharedPreferences.Editor e = mPrefs.edit();
        
        if (alarmPodesen == true){

		// replace drops every occurrence of the id, so a duplicated entry is removed in one
		// toggle.
		sss = sss.replace("|" + radioAct.detaljiEmisije + "|", "|");
        mi.setIcon(R.drawable.alarm);
        	
            e.putString("PrefString", sss);
            e.commit();     
    		alarmPodesen = false;
            Toast.makeText(getBaseContext(), R.string.podsetnik_isklju_en, Toast.LENGTH_LONG).show();
        
    	}
        
    	else{
            e.putString("PrefString", sss + radioAct.detaljiEmisije + "|");          
            e.commit();     
    		
            
        	Toast.makeText(getBaseContext(), R.string.podsetnik_uklju_en, Toast.LENGTH_LONG).show();
            mi.setIcon(R.drawable.alarm1);
    		alarmPodesen = true;
    	}

		
		
	}
	
	/**
	 * Fetches and parses the feed in doInBackground. Views are touched only in onPreExecute and
	 * onPostExecute, which run on the UI thread.
	 */
	private void ucitajEmisiju(){
		 
		AsyncTask<String, Void, String> emisijaLoad = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {
		        	String emisijaXML = null;
		        	Document doc;
		        	try{
		        	// The feed URL combines the broadcast id with the station code from
		        	// SplashActivity.
		        	emisijaXML = XMLfunctions.getXML("http://www.radio-feed.example/feed.php?action=emisija&id="+radioAct.detaljiEmisije + "&radio="+SplashActivity.radioSkraceno);
		        	Log.d("XML emisije je: ","http://www.radio-feed.example/feed.php?action=emisija&id="+radioAct.detaljiEmisije + "&radio="+SplashActivity.radioSkraceno);
		        	Log.d("ID emisije je: ", radioAct.detaljiEmisije);
		        	
		        	// The entities are rewritten before parsing, so escaped brackets reach the
		        	// text fields as "/lt;" and "/gt;" rather than as < and >.
		        	emisijaXML= emisijaXML.replace("&lt;", "/lt;");
		        	emisijaXML= emisijaXML.replace("&gt;", "/gt;");
		        	emisijaXML= emisijaXML.replace("&quot;", "\"");
		        	doc = XMLfunctions.XMLfromString(emisijaXML);
		        	// Only the first "xml" element is read; if there is none, item(0) is null and
		        	// the lookups below land in the outer catch.
		        	NodeList nodes = doc.getElementsByTagName("xml");
		        	
		        	Element e = (Element)nodes.item(0);
		    		
		    		// The picture URL comes from the helper, built from the id and screen width,
		    		// not from the feed.
		    		SlikaURL = mothershipMenu.getImageWithWidthParameter(Integer.valueOf(radioAct.detaljiEmisije), radioAct.screenWidth, true);
		    		
					Log.d("wwwwwwwwwwww","ssss"+SlikaURL);
					sNaziv = XMLfunctions.getValue(e,"naziv");
				
		        	String text = "";
				try{
					// "brojtextova" gives the count of fields text1 to textN: a count of 3 reads
					// text1, text2 and text3, and each one appended gets two HTML line breaks. A
					// count that is not a number throws, and the text built so far is kept.
					for(int y=1; y<= Integer.parseInt(XMLfunctions.getValue(e,"brojtextova")) ;y++){
						String tt = XMLfunctions.getValue(e,"text"+y);
						if (tt!=""){text += tt+"<br/><br/>";}
					}
				}catch(Exception e1){Log.d("GRESKA", e.toString());
				}	
				sText = text;

				
				
		        	}catch (Exception e) {
			        	// This runs off the UI thread, so the message goes to t2 through the
			        	// result, under an empty title.
			        	sNaziv = "";
			        	sText = getString(R.string.problem_sa_u_itavanjem_emisije);}
		        	// onPostExecute splits on "@~@" to separate the title from the text.
		        	return sNaziv + "@~@" + sText;
				}
				
				@Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            mDialog1 = new ProgressDialog(PrikazEmisije.this);
		            mDialog1.setMessage(getString(R.string.u_itavanje_u_toku));
		            mDialog1.setIndeterminate(true);
		            // A non-cancelable dialog keeps the user on the spinner until onPostExecute
		            // closes it.
		            mDialog1.setCancelable(false);
		            mDialog1.show();
		        }
				
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					mDialog1.cancel();
					try{
						String naslov = "", text="";
						// An empty text ("Naziv@~@") splits into one element, so naslovItext[1]
						// throws. The catch then shows "Emisija nema opis" and closes the screen.
						String[] naslovItext = result.split("@~@");
						

						
						naslov= naslovItext[0];
						text= naslovItext[1];
						
						// Html.fromHtml turns the <br/> separators added in the background into
						// line breaks.
						t1.setText(Html.fromHtml(naslov));
						t2.setText(Html.fromHtml(text));
						tSubject ="Preporuka za: " + t1.getText();
						tText = t2.getText();
						
						// The picture is requested only after both texts were set, and SlikaURL
						// was already filled in the background.
						ucitajSliku();
					}catch(Exception e)
					{
						Log.d("PPPPPPPP", e.toString());
						
						Toast.makeText(getBaseContext(), "Emisija nema opis", Toast.LENGTH_LONG).show();
					finish();
					}
					
				}

				
		 	};
		 	emisijaLoad.execute("");

	}
	
	protected void ucitajSliku(){
        
        imageLoader = new ImageLoader3(getApplicationContext());
        
    	slikaE.setTag(SlikaURL);

			Log.d("Slika emisije: ", SlikaURL);
        imageLoader.DisplayImage(SlikaURL, this, slikaE);      
        
	}
	
		
		/**
		 * Does the same feed fetch and text join as the background task, but on the calling
		 * thread. It also downloads the image named by the feed's slikaurl field with
		 * DefaultHttpClient and sets it directly on slikaE.
		 */
		protected void readXML()
		{
	        try{
	              String xml = XMLfunctions.getXML("http://www.radio-feed.example/feed.php?action=emisija&id="+radioAct.detaljiEmisije + "&radio="+SplashActivity.radioSkraceno);
	              
	              xml= xml.replace("&lt;", "/lt;");
	              xml= xml.replace("&gt;", "/gt;");
	              xml= xml.replace("&quot;", "\"");
	              Document doc = XMLfunctions.XMLfromString(xml);
	                            
	              NodeList nodes = doc.getElementsByTagName("xml");
	              
	              Element e = (Element)nodes.item(0);
			      
			      try {
			    	      HttpGet httpRequest = new HttpGet(XMLfunctions.getValue(e, "slikaurl"));
			    	      	HttpClient httpclient = new DefaultHttpClient();
	
			    	     
			    	      HttpResponse response = httpclient.execute(httpRequest);
	
			    	      HttpEntity entity = response.getEntity(); 
			    	      // BufferedHttpEntity reads the whole response body into memory before
			    	      // BitmapFactory decodes it.
			    	      BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			    	      InputStream instream = bufHttpEntity.getContent(); 
			    	     Bitmap bitmap = BitmapFactory.decodeStream(instream);
			    	      
			    	      slikaE.setImageBitmap(bitmap);    
			    	      } catch (MalformedURLException e1) {
			    	                 e1.printStackTrace();
			    	          Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
			    	       } catch (IOException e1) {
			    	                 e1.printStackTrace();
			    	          Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
			    	       }
			      
			     t1.setText(XMLfunctions.getValue(e,"naziv"));			    
	
			    	      
			    	    String text = "";
			    		try{
			    			for(int y=1; y<= Integer.parseInt(XMLfunctions.getValue(e,"brojtextova")) ;y++)
			    			{
				    	      String tt = XMLfunctions.getValue(e,"text"+y); 
			    				 if (tt!="") {text += tt+"<br/><br/>";}

			    			}
			    		}catch(Exception e1){Log.d("GRESKA", e.toString());}

			    		
			    		t2.setText(Html.fromHtml(text));
			    		tSubject ="Preporuka za: " + t1.getText();
			    		tText = t2.getText();

	        }catch (Exception e) {
	        	// Any failure in the fetch or parse leaves only the error text in t2.
	        	t2.setText(R.string.problem_sa_u_itavanjem_emisije);
	        }
		}
	
	
	
    
    /**
     * Creates a new Facebook client on each call and opens the authorize dialog when there is no
     * valid session. The post itself runs from LoginDialogListener.onComplete, after that dialog
     * finishes.
     */
    public void postOnWall(String msg) {
        if ((APP_ID == null) || APP_ID.equals("")) {
            Util.showAlert(this, "Upozorenje", "Facebook Applicaton ID mora biti upisan");
        }

        mFacebook = new Facebook(APP_ID);
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);

        if (!mFacebook.isSessionValid()) {
            mFacebook.authorize(this, PERMS, new LoginDialogListener());
           
        }
        msg2=msg;
        
        

    }
    
    /**
     * Requests "me", then POSTs a message and a description to "me/feed". A null, empty or "false"
     * response is only logged, so the "Postavljen" toast appears whenever no exception is thrown.
     */
    public void pokreni(){
        try {
            mFacebook.request("me");
            
            Bundle parameters = new Bundle();
            
			parameters.putString("message", "YUGABLKYABAKN UY AHIOVUAY");
			parameters.putString("description", "Opis");
			

            String response = mFacebook.request("me/feed", parameters, "POST");
           
            Log.d("Tests", "got response: " + response);
            if (response == null || response.equals("") || response.equals("false")) {
                Log.v("Error", "Blank response");
            }
            Toast.makeText(getBaseContext(), "Postavljen", Toast.LENGTH_SHORT).show();
        } catch (Exception e) 
        {
        	Toast.makeText(getBaseContext(), R.string.do_lo_je_do_gre_ke_poku_ajte_ponovo_, Toast.LENGTH_SHORT).show();
        	e.printStackTrace();

          }
        
 
    }
    
    
    /**
     * Only onComplete does anything; an error, a Facebook error or a cancel ends the flow without
     * posting.
     */
    private class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {

            pokreni();
        }

        public void onFacebookError(FacebookError e) {
            
        }
        
        public void onError(DialogError e) {
        }

        public void onCancel() {
        }
    }
    
   
    /**
     * Reads the same reminder list as proveraAlarm to pick the icon and set alarmPodesen, so the
     * toggle starts from the stored state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.menishare, menu);
       mn = menu;
       
   		mPrefs = getSharedPreferences("SharedPrefs",MODE_PRIVATE);
        String sss = mPrefs.getString("PrefString", "0|");

        // The pipes around the id stop partial matches: in "0|12|", a check for id 2 looks for
        // "|2|" and finds nothing.
        if (sss.contains("|" + radioAct.detaljiEmisije + "|")){
        	// iAlarm is never bound to a view in this screen
        	if (iAlarm != null) {
        		iAlarm.setImageResource(R.drawable.alarm1);
        	}
        MenuItem mi = mn.findItem(R.id.notif);
        mi.   setIcon(R.drawable.alarm1);
    		alarmPodesen = true;
    	}
        
        else mn.findItem(R.id.notif).setIcon(R.drawable.alarm);
        
        
        
        return true;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
            	pokreniShare();
				break;
            case R.id.notif:
            	proveraAlarm();
				break;            
     
			default:
                return super.onOptionsItemSelected(item);
        }
		return true;
    }
    
    /**
     * Sends the loaded title and text through the system chooser as plain text.
     */
    private void pokreniShare()
    {
    	Intent i=new Intent(android.content.Intent.ACTION_SEND); 

    	i.setType("text/plain");
    	i.putExtra(android.content.Intent.EXTRA_SUBJECT, tSubject); 
    	i.putExtra(android.content.Intent.EXTRA_TEXT, tText); 
    	startActivity(Intent.createChooser(i,"Odaberite:")); 
    }
    
    @Override
    protected void onResume()
    {
    	   super.onResume();
    	   // Runs each time the screen comes to the front, including the first time after
    	   // onCreate.
    	   mothership.turnRadioOnFromAlarmService(this);
 
    }
    
}
