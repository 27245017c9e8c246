/*
 * Builds the shared bottom navigation bar and the station theming for the app's screens. It also
 * handles starting and stopping the radio, a sleep countdown, a wake alarm, and a few bitmap and
 * feed helpers. A screen passes its views to the full constructor, which also finds the
 * HorizontalScrollView two levels above the home icon; navigacioniMeni then applies the theme for
 * aktivnaStanica, binds every button, refreshes the highlight icons and restores the saved scroll
 * offset. State is shared through statics of radioAct and SplashActivity: the station index
 * izabranaStanica, activeMenuItem, the playback flags, the station short code and the scroll
 * offset pozicijaSlajdera, which every navigation click stores before leaving. A station pick
 * restarts the stream service and re-themes through odabranMeni, while the alarm icon leads to one
 * shared time-picker listener whose branch is chosen by pozvaoTimePick.
 */
package com.zalmevia.radios.extendables;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalmevia.radios.AlarmReceiver;
import com.zalmevia.radios.Pokrivenost2;
import com.zalmevia.radios.PosaljiMail;
import com.zalmevia.radios.PosaljiSliku;
import com.zalmevia.radios.PrikaziInfo;
import com.zalmevia.radios.PrikaziListu2;
import com.zalmevia.radios.PrikaziObavestenja2;
import com.zalmevia.radios.ProgramPrikaz;
import com.zalmevia.radios.ProkaziComm;
import com.zalmevia.radios.R;
import com.zalmevia.radios.SplashActivity;
import com.zalmevia.radios.XMLfunctions;
import com.zalmevia.radios.cameraAct;
import com.zalmevia.radios.radioAct;
import com.zalmevia.radios.sendSmsAct;
import com.zalmevia.radios.timepick;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An instance is bound to the views passed to its constructor, while station, menu and playback
 * state live in static fields of radioAct and SplashActivity that every instance reads and writes.
 */
public class mothership {

    /**
     * Station index copied from radioAct.izabranaStanica when the instance is created, since field
     * initializers run before the constructor body. navigacioniMeni themes by it, and the station
     * dialog sets it together with the static.
     */
    public int aktivnaStanica = radioAct.izabranaStanica;
    /**
     * Index of the highlighted menu item, copied from radioAct.activeMenuItem at creation and
     * never reassigned here. Icon highlights therefore show the item that was active when this
     * instance was built. Indexes run from 0 for home to 12 for the alarm icon, in the order
     * updateMenu checks them.
     */
    private int aktivanItemMenija = radioAct.activeMenuItem;

    /**
     * Menu strip whose background changes with the station theme.
     */
    private LinearLayout meni1 = null;
    /**
     * Alarm icon: it takes the alarm drawables and opens the sleep-or-wake choice, unlike gasi,
     * which shuts the app down.
     */
    private ImageView mgasi = null;
    private RelativeLayout head = null;

    /**
     * Sixteen separator images between the menu icons; each theme change sets all of them to the
     * same station drawable.
     */
    private ImageView separator1=null;private ImageView separator2=null;private ImageView separator3=null;
    private ImageView separator4=null;private ImageView separator5=null;private ImageView separator6=null;
    private ImageView separator7=null;private ImageView separator8=null;private ImageView separator9=null;
    private ImageView separator10=null;private ImageView separator11=null;private ImageView separator12=null;
    private ImageView separator13=null;private ImageView separator14=null;private ImageView separator15=null;
    private ImageView separator16=null;

    private ImageView gasi = null;
    private ImageView home = null;
    private ImageView stanica = null;
    private ImageView sendSms = null;
    private ImageView callMe = null;
    private ImageView showPlay = null;
    private ImageView obavestenja = null;
    private ImageView zajednica = null;
    private ImageView mpokrivenost = null;
    private ImageView mslika = null;
    private ImageView mcontact = null;
    private ImageView minfo = null;
    private ImageView mprogram = null;
    
    /**
     * Name of the owning screen as given by the caller. Equal to "radioAct", it allows changes to
     * radioAct's static views; it also decides whether a station change reloads the screen.
     */
    private String activityName = "";
    
    private ImageView iNazad = null;
    protected Thread myThread;
    /**
     * Scroll container of the menu; its offset is saved on each navigation click and restored by
     * navigacioniMeni.
     */
    private HorizontalScrollView navigationScroll;
    
    /**
     * Static, so the loading dialog made by startLoading stays reachable after the call returns;
     * each startLoading call replaces it.
     */
    public static ProgressDialog mDialog1;
    
    /**
     * Leaves every view field null and serviceIntent untouched, so navigacioniMeni and the other
     * view methods need an instance built with the full constructor.
     */
    public mothership(){
    	//prazan konstruktor
    }
    
	/**
	 * Stores the caller's views. All of them except iNazad must be non-null, since
	 * navigacioniMeni, updateMenu and odabranMeni use them without checks; iNazad may be null for
	 * a screen with no back button.
	 */
	public mothership(LinearLayout mmeni1,ImageView mMgasi,RelativeLayout mhead,
			ImageView mseparator1,ImageView mseparator2,ImageView mseparator3,
			ImageView mseparator4,ImageView mseparator5,ImageView mseparator6,
			ImageView mseparator7,ImageView mseparator8,ImageView mseparator9,
			ImageView mseparator10,ImageView mseparator11,ImageView mseparator12,
			ImageView mseparator13,ImageView mseparator14,ImageView mseparator15,
			ImageView mseparator16,ImageView mGasi,ImageView mhome,
			ImageView mstanica,ImageView msendSms,ImageView mcallMe,ImageView mshowPlay,
			ImageView mobavestenja,ImageView mzajednica,ImageView mmpokrivenost,
			ImageView mmslika,ImageView mmcontact,ImageView mminfo,ImageView mmprogram,
			String mactivityName,ImageView mInazad) {
		
		meni1 = mmeni1;
		mgasi = mMgasi;
		head = mhead;
		this.separator1=mseparator1;this.separator2=mseparator2;this.separator3=mseparator3;this.separator4=mseparator4;
		this.separator5=mseparator5;this.separator6=mseparator6;this.separator7=mseparator7;this.separator8=mseparator8;
		this.separator9=mseparator9;this.separator10=mseparator10;this.separator11=mseparator11;this.separator12=mseparator12;
		this.separator13=mseparator13;this.separator14=mseparator14;this.separator15=mseparator15;this.separator16=mseparator16;
		
		gasi = mGasi;
		home = mhome;
		
		// home must sit in a container that is itself the direct child of a HorizontalScrollView.
		// Any other layout fails this cast with ClassCastException, or with NullPointerException
		// if home has no parent yet.
		navigationScroll = (HorizontalScrollView)home.getParent().getParent();
		
		stanica = mstanica;
		sendSms = msendSms;
		callMe = mcallMe;
		showPlay = mshowPlay;
		obavestenja = mobavestenja;
		zajednica = mzajednica;
		mpokrivenost = mmpokrivenost;
		mslika = mmslika;
		mcontact = mmcontact;
		minfo = mminfo;
		mprogram = mmprogram;
		
		iNazad = mInazad;
		
		activityName = mactivityName;
		
		// Reloads the static intent used by radioSwitch and startLoading from radioAct each time
		// this constructor runs.
		serviceIntent = radioAct.serviceIntent;
	}
    
	/**
	 * Stores in radioAct.xmlAktuelneEmisije the feed address for show idemisije and the current
	 * station short code, without requesting it.
	 */
	public void postaviSlikuAktuelneEmisije(int idemisije, int sirinaekrana, boolean tabletvelika800x1280) {
		Log.d("Sirina ekrana je: ", String.valueOf(sirinaekrana));
		
		String xmlAktuelneEmisije;
		
		Log.d("MV","MV: radio skracenica: "+SplashActivity.radioSkraceno);
		// Below 320 px the request asks for the small-phone image instead of sending the width.
		// For example, width 240 gives the small variant and width 480 gives width=480.
		if( sirinaekrana < 320 ){ 	//za male ekrane trazi se manja slika
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&phone=small";
		}else{
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&width="+sirinaekrana;
		}
		
		//uvek slika pune sirine
		if(tabletvelika800x1280){
			// With the tablet flag set, the width form is used even under 320, so width 240 gives
			// width=240 instead of the small variant.
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&width="+sirinaekrana;
		}
		
		Log.d("MV","MV: XML iz seme: "+xmlAktuelneEmisije);
		
		// Other code reads the address from this static field.
		radioAct.xmlAktuelneEmisije = xmlAktuelneEmisije;
	}
	
    /**
     * Builds the same feed address as postaviSlikuAktuelneEmisije but does not store it. It then
     * fetches and parses the address and returns the slikaURL value of the first xml element.
     */
    public String getImageWithWidthParameter(int idemisije, int sirinaekrana, boolean tabletvelika800x1280) {
		Log.d("Sirina ekrana je: ", String.valueOf(sirinaekrana));
		String novaslika="";
		String xmlString;
		
		String xmlAktuelneEmisije;
		
		Log.d("MV","MV: radio skracenica: "+SplashActivity.radioSkraceno);
		if( sirinaekrana < 320 ){ 	//za male ekrane trazi se manja slika
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&phone=small";
		}else{
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&width="+sirinaekrana;
		}
		
		//uvek slika pune sirine
		if(tabletvelika800x1280){
			xmlAktuelneEmisije = "http://www.feed.example/feed.php?action=emisija&radio="+SplashActivity.radioSkraceno+"&id="+idemisije+"&width="+sirinaekrana;
		}
		
		Log.d("MV","MV: XML iz seme: "+xmlAktuelneEmisije);
		
        // Any failure while fetching or parsing is logged. The method then returns novaslika
        // unchanged from its initial value, as it does for a response without slikaURL.
        try {
             xmlString = XMLfunctions.getXML(xmlAktuelneEmisije);
             Document doc = XMLfunctions.XMLfromString(xmlString);
             // Only the first element named xml is used; any later ones are ignored.
             NodeList nodes = doc.getElementsByTagName("xml");
             Element e = (Element) nodes.item(0);
             novaslika = XMLfunctions.getValue(e, "slikaURL");
        } catch (Exception e) { 
        	Log.d("GRESKA U gIWWP: ", e.toString());
        }

		Log.d("Nova slika je:", novaslika);
		return novaslika;
	}    
	
	/**
	 * Applies the station theme to the header, shutdown icon, menu background and separators. It
	 * then binds the buttons, sets the highlight icons and restores the shared scroll position, so
	 * the screen's views must already exist when it is called.
	 */
	public void navigacioniMeni(){
		// These are separate ifs, not else-if, but the values exclude each other, so at most one
		// theme applies; any index other than 0, 1 or 2 leaves the current backgrounds.
		if(aktivnaStanica==0){
			
			head.setBackgroundResource(R.drawable.blackbg);
			// radioAct.logogore is a static view of the main screen, so it is changed only when
			// this menu belongs to radioAct.
			if(activityName.equals("radioAct")){
				radioAct.logogore.setImageResource(R.drawable.radios_logo);
			}
			gasi.setImageResource(R.drawable.shutdown);
			meni1.setBackgroundResource(R.drawable.tab_bg);
			
			separator1.setImageResource(R.drawable.separator_bottom);separator2.setImageResource(R.drawable.separator_bottom);separator3.setImageResource(R.drawable.separator_bottom);
			separator4.setImageResource(R.drawable.separator_bottom);separator5.setImageResource(R.drawable.separator_bottom);separator6.setImageResource(R.drawable.separator_bottom);
			separator7.setImageResource(R.drawable.separator_bottom);separator8.setImageResource(R.drawable.separator_bottom);separator9.setImageResource(R.drawable.separator_bottom);
			separator10.setImageResource(R.drawable.separator_bottom);separator11.setImageResource(R.drawable.separator_bottom);separator12.setImageResource(R.drawable.separator_bottom);
			separator13.setImageResource(R.drawable.separator_bottom);separator14.setImageResource(R.drawable.separator_bottom);separator15.setImageResource(R.drawable.separator_bottom);
			separator16.setImageResource(R.drawable.separator_bottom);
			
		}if(aktivnaStanica==1){
			Log.d("ulazak za pozadinu","da");
			
			head.setBackgroundResource(R.drawable.p_bluebg_top);
			if(activityName.equals("radioAct")){
				radioAct.logogore.setImageResource(R.drawable.p_logo_pingvin);
			}
			gasi.setImageResource(R.drawable.p_shutdown);
			
			meni1.setBackgroundResource(R.drawable.p_tab_bg);
			
			separator1.setImageResource(R.drawable.p_separator_bottom);separator2.setImageResource(R.drawable.p_separator_bottom);separator3.setImageResource(R.drawable.p_separator_bottom);
			separator4.setImageResource(R.drawable.p_separator_bottom);separator5.setImageResource(R.drawable.p_separator_bottom);separator6.setImageResource(R.drawable.p_separator_bottom);
			separator7.setImageResource(R.drawable.p_separator_bottom);separator8.setImageResource(R.drawable.p_separator_bottom);separator9.setImageResource(R.drawable.p_separator_bottom);
			separator10.setImageResource(R.drawable.p_separator_bottom);separator11.setImageResource(R.drawable.p_separator_bottom);separator12.setImageResource(R.drawable.p_separator_bottom);
			separator13.setImageResource(R.drawable.p_separator_bottom);separator14.setImageResource(R.drawable.p_separator_bottom);separator15.setImageResource(R.drawable.p_separator_bottom);
			separator16.setImageResource(R.drawable.p_separator_bottom);
			
		}if(aktivnaStanica==2){
			
			head.setBackgroundResource(R.drawable.redbg_top_mfm);
			if(activityName.equals("radioAct")){
				radioAct.logogore.setImageResource(R.drawable.mfm_logo);
			}
			gasi.setImageResource(R.drawable.mfm_shutdown);
			
			meni1.setBackgroundResource(R.drawable.tab_bg_mfm);
			
			separator1.setImageResource(R.drawable.separator_bottom_mfm);separator2.setImageResource(R.drawable.separator_bottom_mfm);separator3.setImageResource(R.drawable.separator_bottom_mfm);
			separator4.setImageResource(R.drawable.separator_bottom_mfm);separator5.setImageResource(R.drawable.separator_bottom_mfm);separator6.setImageResource(R.drawable.separator_bottom_mfm);
			separator7.setImageResource(R.drawable.separator_bottom_mfm);separator8.setImageResource(R.drawable.separator_bottom_mfm);separator9.setImageResource(R.drawable.separator_bottom_mfm);
			separator10.setImageResource(R.drawable.separator_bottom_mfm);separator11.setImageResource(R.drawable.separator_bottom_mfm);separator12.setImageResource(R.drawable.separator_bottom_mfm);
			separator13.setImageResource(R.drawable.separator_bottom_mfm);separator14.setImageResource(R.drawable.separator_bottom_mfm);separator15.setImageResource(R.drawable.separator_bottom_mfm);
			separator16.setImageResource(R.drawable.separator_bottom_mfm);			
			
		}
		
		// updateMenu then sets the icon images by radioAct.izabranaStanica, not by aktivnaStanica.
		navigacioniDugmici();
		updateMenu();
		
		// The scroll is posted so it runs after the pending layout. Before layout the scroll view
		// has no content width, so an immediate scrollTo would be clamped to 0.
		navigationScroll.post(new Runnable() {
            public void run() {
            	// pozicijaSlajdera holds the horizontal offset saved by the last navigation click,
            	// so a newly opened screen shows the menu where the previous one left it.
            	navigationScroll.scrollTo(SplashActivity.pozicijaSlajdera, SplashActivity.pozicijaSlajdera);
            }
        }); 
		Log.d("MV","MV: Scroll to: "+SplashActivity.pozicijaSlajdera);
	}
	
	/**
	 * Binds click handlers to every menu icon. Most navigation handlers follow one pattern: save
	 * the scroll offset, show the station's icon variant, set radioAct.activeMenuItem, start the
	 * target screen, then finish the current one unless it is radioAct, so radioAct stays below.
	 */
	public void navigacioniDugmici(){
		//HOME, NAZAD, GASI
		if(iNazad!=null){
			switch(radioAct.izabranaStanica) {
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
			
			// Back closes the current activity, returning to whatever started it.
			iNazad.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The view's context is cast to Activity, so these icons must be inflated in
					// an Activity and not with an application context.
					final Activity a = (Activity) v.getContext();
					
					switch(radioAct.izabranaStanica) {
					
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
					
					switch(radioAct.izabranaStanica) {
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
					
					a.finish();
				                
		        }
			});
		}
		//HOME, NAZAD, GASI
		//Gasenje aplikacije
		gasi.setOnClickListener(new OnClickListener() {
			// Shutdown stops the stream if it is playing, clears the notification text and closes
			// this screen and any open notices screen. It then sends radioAct's task to the
			// background rather than ending the process.
			public void onClick(View v) {

				Log.d("Shutdown radios", "IZLAZIM !");
				final Activity a = (Activity) v.getContext();
				Log.d("Shutdown radios", "IZLAZIM !");

				// radioSwitch toggles, so it is called only while playback is on; calling it while
				// stopped would start loading instead.
				if(radioAct.radioIsPlaying){
					radioSwitch(a);
				}
				// An empty string replaces the station name shown in the notification.
				radioAct.postaviNotifikaciju("");
				a.finish();
				
				// The notices screen is reached through its static thisActivity, which may be null
				// when that screen is not open.
				if(PrikaziObavestenja2.thisActivity != null){
					PrikaziObavestenja2.thisActivity.finish();
				}
				
				// moveTaskToBack(true) hides the whole task even though radioAct itself is not
				// finished here.
				radioAct.activityItself.moveTaskToBack(true);
			}
		});
		//Gasenje aplikacije
		
		//Home dugme
		home.setOnClickListener(new OnClickListener() {
			// Home returns to radioAct by finishing the current screen; on radioAct itself it only
			// resets the highlight index.
			public void onClick(View v) {

				// Saved first so the screen shown next can restore this offset in navigacioniMeni.
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					home.setImageResource(R.drawable.home);
					break;
				case 1:
					home.setImageResource(R.drawable.home);
					break;
				case 2:
					home.setImageResource(R.drawable.home_mfm);
					break;
				}
				
				// 0 is home's index in the highlight order that updateMenu uses.
				radioAct.activeMenuItem = 0;
				String currentActivityName=a.getClass().getSimpleName();
				
				if (!currentActivityName.equals("radioAct")){
	            	// The notices screen is finished separately when it lies under another screen,
	            	// but not when it is the current one, because a.finish() below already closes
	            	// it.
	            	if(PrikaziObavestenja2.thisActivity != null && !currentActivityName.equals("PrikaziObavestenja2")){
	            		PrikaziObavestenja2.thisActivity.finish();
					}
	            	a.finish();
	            }					
		    }
		});
		
		//Stanice
		stanica.setOnClickListener(new OnClickListener() {
			// The station picker makes the chosen list position the station index, restarts the
			// stream service, switches the theme through odabranMeni and may reload the screen.
			public void onClick(final View v) {
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					stanica.setImageResource(R.drawable.stanice1);
					break;
				case 1:
					stanica.setImageResource(R.drawable.stanice1);
					break;
				case 2:
					stanica.setImageResource(R.drawable.stanice1_mfm);
					break;
				}
				
				switch(radioAct.izabranaStanica) {
				case 0:
					stanica.setImageResource(R.drawable.stanice);
					break;
				case 1:
					stanica.setImageResource(R.drawable.stanice);
					break;
				case 2:
					stanica.setImageResource(R.drawable.stanice_mfm);
					break;
				}
				
				// Items come from R.array.stanicaizbor, so list positions 0, 1 and 2 must match
				// station indexes 0, 1 and 2 in this file. Any other position only sets
				// izabranaStanica and skips the theme change.
				AlertDialog dialog = new AlertDialog.Builder(a)
			    .setTitle("Izaberite radio stanicu")
			    .setItems(R.array.stanicaizbor, new DialogInterface.OnClickListener() {
			        	
				// v is final so this dialog callback can still reach its context after the click
				// handler has returned.
				public void onClick(DialogInterface dialog, int which) {   
		            	
		            	   // Set before the switch, so even an unknown position is stored as the
		            	   // station index.
		            	   radioAct.izabranaStanica = which;
		            	   
		            	   switch(which) {
		            	   	case 0:
		            	   		
		            	   		// Restarts the service by stopping and then starting it; a failure
		            	   		// to start is only logged, and the station change goes on.
		            	   		v.getContext().stopService(radioAct.serviceIntent);
		            			try{
		            				v.getContext().startService(radioAct.serviceIntent);
		            			}
		            			catch(Exception e){
		            				Log.d("Greska u startovanju servisa: ", e.toString());
		            			}
		            	   			        	               
		            	   		// odabranMeni counts stations from 1, so station index 0 passes 1.
		            	   		odabranMeni(1, a);
		            	   		
		            			SplashActivity.radioStanica = "Radio S";
		            			// The short code set here becomes the radio parameter in the feed
		            			// addresses built by postaviSlikuAktuelneEmisije and
		            			// getImageWithWidthParameter.
		            			SplashActivity.radioSkraceno="rs";
		            			
		                		// The notification now shows the name of the newly chosen station.
		                		radioAct.postaviNotifikaciju(SplashActivity.radioStanica);
		                		
		            	   		// The highlight uses the aktivanItemMenija captured when this
		            	   		// instance was built, with home at 0 through the alarm icon at 12.
		            	   		if(aktivanItemMenija==0){
		            	   			home.setImageResource(R.drawable.home1);
		            	   		}else{home.setImageResource(R.drawable.home);}
		            	   		
		            	   		if(aktivanItemMenija==1){
		            	   			stanica.setImageResource(R.drawable.stanice1);
		            	   		}else{stanica.setImageResource(R.drawable.stanice);}
		            	   		
		            	   		if(aktivanItemMenija==2){
		            	   			sendSms.setImageResource(R.drawable.sms1);
		            	   		}else{sendSms.setImageResource(R.drawable.sms);}
		            	   		
		            	   		if(aktivanItemMenija==3){
		            	   			callMe.setImageResource(R.drawable.ukljucenje1);
		            	   		}else{callMe.setImageResource(R.drawable.ukljucenje);}
		            	   		
		            	   		if(aktivanItemMenija==4){
		            	   			showPlay.setImageResource(R.drawable.playlista1);
		            	   		}else{showPlay.setImageResource(R.drawable.playlista);}
		            	   		
		            	   		if(aktivanItemMenija==5){
		            	   			obavestenja.setImageResource(R.drawable.obavestenja1);
		            	   		}else{obavestenja.setImageResource(R.drawable.obavestenja);}
		            	   		
		            	   		if(aktivanItemMenija==6){
		            	   			zajednica.setImageResource(R.drawable.community1);
		            	   		}else{zajednica.setImageResource(R.drawable.community);}
		            	   		
		            	   		if(aktivanItemMenija==7){
		            	   			mprogram.setImageResource(R.drawable.program1);
		            	   		}else{mprogram.setImageResource(R.drawable.program);}
		            	   		
		            	   		if(aktivanItemMenija==8){
		            	   			mpokrivenost.setImageResource(R.drawable.fm1);
		            	   		}else{mpokrivenost.setImageResource(R.drawable.fm);}
		            	   		
		            	   		if(aktivanItemMenija==9){
		            	   			mslika.setImageResource(R.drawable.slika1);
		            	   		}else{mslika.setImageResource(R.drawable.slika);}
		            	   		
		            	   		if(aktivanItemMenija==10){
		            	   			mcontact.setImageResource(R.drawable.contact1);
		            	   		}else{mcontact.setImageResource(R.drawable.contact);}
		            	   		
		            	   		if(aktivanItemMenija==11){
		            	   			minfo.setImageResource(R.drawable.info1);
		            	   		}else{minfo.setImageResource(R.drawable.info);}
		            	   		
		            	   		if(aktivanItemMenija==12){
		            	   			mgasi.setImageResource(R.drawable.alarm1);
		            	   		}else{mgasi.setImageResource(R.drawable.alarm);}
		            	   		
		            	   		// Keeps the instance copy in step with the static, so later
		            	   		// navigacioniMeni calls on this instance theme the new station.
		            	   		aktivnaStanica=0;
		            	   		radioAct.izabranaStanica=0;
		            	   		
		            	   		break;
		            	   	case 1:	//radio P
		            	   		
		            	   		v.getContext().stopService(radioAct.serviceIntent);
		            			try{
		            				v.getContext().startService(radioAct.serviceIntent);
		            			}
		            			catch(Exception e){
		            				Log.d("Greska u startovanju servisa: ", e.toString());
		            			}

		            	   		// Station index 1 passes 2 to odabranMeni.
		            	   		odabranMeni(2, a);//(Pingvin)
		            	   		
		                		SplashActivity.radioStanica = "Pingvin";
		                		SplashActivity.radioSkraceno="pingvin";
		                		
		                		radioAct.postaviNotifikaciju(SplashActivity.radioStanica);
		                		
		            	   		if(aktivanItemMenija==0){
		            	   			home.setImageResource(R.drawable.home1);
		            	   		}else{home.setImageResource(R.drawable.home);}
		            	   		
		            	   		if(aktivanItemMenija==1){
		            	   			stanica.setImageResource(R.drawable.stanice1);
		            	   		}else{stanica.setImageResource(R.drawable.stanice);}
		            	   		
		            	   		if(aktivanItemMenija==2){
		            	   			sendSms.setImageResource(R.drawable.sms1);
		            	   		}else{sendSms.setImageResource(R.drawable.sms);}
		            	   		
		            	   		if(aktivanItemMenija==3){
		            	   			callMe.setImageResource(R.drawable.ukljucenje1);
		            	   		}else{callMe.setImageResource(R.drawable.ukljucenje);}
		            	   		
		            	   		if(aktivanItemMenija==4){
		            	   			showPlay.setImageResource(R.drawable.playlista1);
		            	   		}else{showPlay.setImageResource(R.drawable.playlista);}
		            	   		
		            	   		if(aktivanItemMenija==5){
		            	   			obavestenja.setImageResource(R.drawable.obavestenja1);
		            	   		}else{obavestenja.setImageResource(R.drawable.obavestenja);}
		            	   		
		            	   		if(aktivanItemMenija==6){
		            	   			zajednica.setImageResource(R.drawable.community1);
		            	   		}else{zajednica.setImageResource(R.drawable.community);}
		            	   		
		            	   		if(aktivanItemMenija==7){
		            	   			mprogram.setImageResource(R.drawable.program1);
		            	   		}else{mprogram.setImageResource(R.drawable.program);}
		            	   		
		            	   		if(aktivanItemMenija==8){
		            	   			mpokrivenost.setImageResource(R.drawable.fm1);
		            	   		}else{mpokrivenost.setImageResource(R.drawable.fm);}
		            	   		
		            	   		if(aktivanItemMenija==9){
		            	   			mslika.setImageResource(R.drawable.slika1);
		            	   		}else{mslika.setImageResource(R.drawable.slika);}
		            	   		
		            	   		if(aktivanItemMenija==10){
		            	   			mcontact.setImageResource(R.drawable.contact1);
		            	   		}else{mcontact.setImageResource(R.drawable.contact);}
		            	   		
		            	   		if(aktivanItemMenija==11){
		            	   			minfo.setImageResource(R.drawable.info1);
		            	   		}else{minfo.setImageResource(R.drawable.info);}
		            	   		
		            	   		if(aktivanItemMenija==12){
		            	   			mgasi.setImageResource(R.drawable.alarm1);
		            	   		}else{mgasi.setImageResource(R.drawable.alarm);}
		            	   		
		            	   		aktivnaStanica=1;
		            	   		radioAct.izabranaStanica=1;
		            	   		
		            	   	break;
		            	   	case 2:	//Gradski
		            	   		
		            	   		v.getContext().stopService(radioAct.serviceIntent);
		            			try{
		            				v.getContext().startService(radioAct.serviceIntent);
		            			}
		            			catch(Exception e){
		            				Log.d("Greska u startovanju servisa: ", e.toString());
		            			}
		            	   		
		            	   		// Station index 2 passes 3 to odabranMeni.
		            	   		odabranMeni(3, a);
		            	   		
		                		SplashActivity.radioStanica = "Gradski";
		                		SplashActivity.radioSkraceno="gradski";
		                		
		                		radioAct.postaviNotifikaciju(SplashActivity.radioStanica);
		                		
		            	   		// This station has its own icon set for both the normal and the
		            	   		// highlighted state.
		            	   		if(aktivanItemMenija==0){
		            	   			home.setImageResource(R.drawable.home1_mfm);
		            	   		}else{home.setImageResource(R.drawable.home_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==1){
		            	   			stanica.setImageResource(R.drawable.stanice1_mfm);
		            	   		}else{stanica.setImageResource(R.drawable.stanice_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==2){
		            	   			sendSms.setImageResource(R.drawable.sms1_mfm);
		            	   		}else{sendSms.setImageResource(R.drawable.sms_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==3){
		            	   			callMe.setImageResource(R.drawable.ukljucenje1_mfm);
		            	   		}else{callMe.setImageResource(R.drawable.ukljucenje_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==4){
		            	   			showPlay.setImageResource(R.drawable.playlista1_mfm);
		            	   		}else{showPlay.setImageResource(R.drawable.playlista_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==5){
		            	   			obavestenja.setImageResource(R.drawable.obavestenja1_mfm);
		            	   		}else{obavestenja.setImageResource(R.drawable.obavestenja_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==6){
		            	   			zajednica.setImageResource(R.drawable.community1_mfm);
		            	   		}else{zajednica.setImageResource(R.drawable.community_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==7){
		            	   			mprogram.setImageResource(R.drawable.program1_mfm);
		            	   		}else{mprogram.setImageResource(R.drawable.program_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==8){
		            	   			mpokrivenost.setImageResource(R.drawable.fm1_mfm);
		            	   		}else{mpokrivenost.setImageResource(R.drawable.fm_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==9){
		            	   			mslika.setImageResource(R.drawable.slika1_mfm);
		            	   		}else{mslika.setImageResource(R.drawable.slika_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==10){
		            	   			mcontact.setImageResource(R.drawable.contact1_mfm);
		            	   		}else{mcontact.setImageResource(R.drawable.contact_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==11){
		            	   			minfo.setImageResource(R.drawable.info1_mfm);
		            	   		}else{minfo.setImageResource(R.drawable.info_mfm);}
		            	   		
		            	   		if(aktivanItemMenija==12){
		            	   			mgasi.setImageResource(R.drawable.alarm1_mfm);
		            	   		}else{mgasi.setImageResource(R.drawable.alarm_mfm);}
		            	   		
		            	   		aktivnaStanica=2;
		            	   		radioAct.izabranaStanica=2;
		            	   		
		            	   		break;
		            	   	default:
		            	   		
		            	   		break;
		            	   	}
		            	   
		            	   // Used only for the log; the reload check below relies on activityName
		            	   // from the constructor.
		            	   String currentActivityName=a.getLocalClassName();
		            	   Log.d("Nalazim se u aktivitiju: ",currentActivityName);
		            	   
		            	   // Any screen other than radioAct and PrikazEmisije is rebuilt under the
		            	   // new theme; those two keep running with the views odabranMeni
		            	   // re-themed.
		            	   if(  !activityName.equals("radioAct") && !activityName.equals("PrikazEmisije") ) {//reload ako nisi iz pocetne
		            		   // The screen's own intent is reused, so the reloaded screen gets
		            		   // the same extras it was opened with.
		            		   Intent intentPL = a.getIntent();
		            		   a.finish();//update parent aktivitya ako nisi na pocetnoj					               
					           a.startActivity(intentPL);					               
							}
		            	   
		               }
					 })
			     .show();
		    }
		});//izbor stanice
		
		
		//SMS
		sendSms.setOnClickListener(new OnClickListener() {
			// Opens sendSmsAct with activeMenuItem 2. The new screen's own instance copies that
			// index at construction and highlights the SMS icon.
			public void onClick(View v){
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					sendSms.setImageResource(R.drawable.sms1);
					break;
				case 1:
					sendSms.setImageResource(R.drawable.sms1);
					break;
				case 2:
					sendSms.setImageResource(R.drawable.sms1_mfm);
					break;
				}
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					sendSms.setImageResource(R.drawable.sms);
					break;
		    	case 1:
		    		sendSms.setImageResource(R.drawable.sms);
					break;
		    	case 2:
		    		sendSms.setImageResource(R.drawable.sms_mfm);
					break;
		    	default:
		    		break;
		    	}
				
				radioAct.activeMenuItem = 2;
                Intent i = new Intent(a, sendSmsAct.class);
                a.startActivity(i);
                
                // getSimpleName gives the class name without its package, which is compared with
                // the literal radioAct.
                final String currentActivityName = a.getClass().getSimpleName();
            	
                // radioAct is never finished here, so it stays as the screen under every menu
                // destination.
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//SMS
		
		//Pozovi me
		callMe.setOnClickListener(new OnClickListener() {
			// Calling dials the show's number directly. Unlike the other items it neither changes
			// activeMenuItem nor finishes the current screen.
			public void onClick(View v) {
                
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
					case 0:
						callMe.setImageResource(R.drawable.ukljucenje1);
						break;
					case 1:
						callMe.setImageResource(R.drawable.ukljucenje1);
						break;
					case 2:
						callMe.setImageResource(R.drawable.ukljucenje1_mfm);
						break;
				}
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					callMe.setImageResource(R.drawable.ukljucenje);
					break;
		    	case 1:
		    		callMe.setImageResource(R.drawable.ukljucenje);
					break;
		    	case 2:
		    		callMe.setImageResource(R.drawable.ukljucenje_mfm);
					break;
		    	default:
		    		break;
		    	}
				
		        // Without a show number, a long toast is shown instead of dialling.
		        if(radioAct.telefonEmisije!=null && radioAct.telefonEmisije!="")
		        {		            
		            // ACTION_CALL places the call with no dialler confirmation and needs the
		            // CALL_PHONE permission; without it startActivity throws a SecurityException.
		            Intent callIntent = new Intent(Intent.ACTION_CALL);   
		            callIntent.setData(Uri.parse("tel:"+radioAct.telefonEmisije));
		            a.startActivity(callIntent);		        
		        }else{
		        	Toast.makeText(a.getBaseContext(), "Ova emisija ne prima pozive", Toast.LENGTH_LONG).show();
		        }
		    }
		});
		//Pozovi me
		
		//playlista
		showPlay.setOnClickListener(new OnClickListener() {
			// Opens PrikaziListu2 with highlight index 4.
			public void onClick(View v) {
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					showPlay.setImageResource(R.drawable.playlista1);
					break;
				case 1:
					showPlay.setImageResource(R.drawable.playlista1);
					break;
				case 2:
					showPlay.setImageResource(R.drawable.playlista1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 4;
				Intent i = new Intent(a, PrikaziListu2.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//playlista

		//Obavestenja_list
		obavestenja.setOnClickListener(new OnClickListener() {
			// Opens PrikaziObavestenja2 with highlight index 5; the home and shutdown handlers can
			// later close that screen through its static thisActivity.
			public void onClick(View v) {
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					obavestenja.setImageResource(R.drawable.obavestenja1);
					break;
				case 1:
					obavestenja.setImageResource(R.drawable.obavestenja1);
					break;
				case 2:
					obavestenja.setImageResource(R.drawable.obavestenja1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 5;
				
				Intent i = new Intent(a, PrikaziObavestenja2.class);  
            	// Read before startActivity, but the name of a does not depend on that order.
            	String currentActivityName = a.getClass().getSimpleName();
               
            	a.startActivity(i);
	    		
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//Obavestenja_list
		
		//zajednica
		zajednica.setOnClickListener(new OnClickListener() {
			// Opens ProkaziComm with highlight index 6.
			public void onClick(View v) {
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					zajednica.setImageResource(R.drawable.community1);
					break;
				case 1:
					zajednica.setImageResource(R.drawable.community1);
					break;
				case 2:
					zajednica.setImageResource(R.drawable.community1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 6;
				
				Intent i = new Intent(a, ProkaziComm.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//zajednica
		
		//Program
		mprogram.setOnClickListener(new OnClickListener() {
			// Opens ProgramPrikaz with highlight index 7.
			public void onClick(View v) {	
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					mprogram.setImageResource(R.drawable.program1);
					break;
				case 1:
					mprogram.setImageResource(R.drawable.program1);
					break;
				case 2:
					mprogram.setImageResource(R.drawable.program1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 7;
				Intent i = new Intent(a, ProgramPrikaz.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		
		//Pokrivenost
		mpokrivenost.setOnClickListener(new OnClickListener() {
			// Opens Pokrivenost2 with highlight index 8.
			public void onClick(View v) {
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					mpokrivenost.setImageResource(R.drawable.fm1);
					break;
				case 1:
					mpokrivenost.setImageResource(R.drawable.fm1);
					break;
				case 2:
					mpokrivenost.setImageResource(R.drawable.fm1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 8;
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					mpokrivenost.setImageResource(R.drawable.fm);
					break;
		    	case 1:
		    		mpokrivenost.setImageResource(R.drawable.fm);
					break;
		    	case 2:
		    		mpokrivenost.setImageResource(R.drawable.fm_mfm);
					break;
		    	default:
		    		break;
		    	}
				
                Intent i = new Intent(a, Pokrivenost2.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//Pokrivenost
		
		//Slike ikonica
		mslika.setOnClickListener(new OnClickListener() {
			// Sets index 9 but opens no screen itself; pokreniUploadSlike first asks which source
			// to use.
			public void onClick(View v) {	
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					mslika.setImageResource(R.drawable.slika1);
					break;
				case 1:
					mslika.setImageResource(R.drawable.slika1);
					break;
				case 2:
					mslika.setImageResource(R.drawable.slika1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 9;
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					mslika.setImageResource(R.drawable.slika);
					break;
		    	case 1:
					mslika.setImageResource(R.drawable.slika);
					break;
		    	case 2:
					mslika.setImageResource(R.drawable.slika_mfm);
					break;
		    	default:
					break;
		    	}
				
				// The current screen is finished only after a choice is made in that dialog, so
				// dismissing it keeps the user where they are.
				pokreniUploadSlike(a);
		    }
		});
		//Slike ikonica
		
		//Kontakt ikonica
		mcontact.setOnClickListener(new OnClickListener() {
			// Opens PosaljiMail with highlight index 10.
			public void onClick(View v) {	
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					mcontact.setImageResource(R.drawable.contact1);
					break;
				case 1:
					mcontact.setImageResource(R.drawable.contact1);
					break;
				case 2:
					mcontact.setImageResource(R.drawable.contact1_mfm);
					break;
				}
				
				radioAct.activeMenuItem = 10;
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					mcontact.setImageResource(R.drawable.contact);
					break;
		    	case 1:
		    		mcontact.setImageResource(R.drawable.contact);
					break;
		    	case 2:
		    		mcontact.setImageResource(R.drawable.contact_mfm);
					break;
		    	default:
		    		break;
		    	}
				
                Intent i = new Intent(a, PosaljiMail.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		//Kontakt ikonica
		
		minfo.setOnClickListener(new OnClickListener() {
			// Opens PrikaziInfo with highlight index 11.
			public void onClick(View v) {	
				
				SplashActivity.pozicijaSlajdera = navigationScroll.getScrollX();
				
				switch(radioAct.izabranaStanica) {
				case 0:
					minfo.setImageResource(R.drawable.info1);
					break;
				case 1:
					minfo.setImageResource(R.drawable.info1);
					break;
				case 2:
					minfo.setImageResource(R.drawable.info1_mfm);
					break;
				}
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					minfo.setImageResource(R.drawable.info);
					break;
		    	case 1:
		    		minfo.setImageResource(R.drawable.info);
					break;
		    	case 2:
		    		minfo.setImageResource(R.drawable.info_mfm);
					break;
		    	default:
		    		break;
		    	}
				
				radioAct.activeMenuItem = 11;
				
                Intent i = new Intent(a, PrikaziInfo.class);
	    		a.startActivity(i);
	    		
	    		final String currentActivityName = a.getClass().getSimpleName();
            	
                if (!currentActivityName.equals("radioAct")){
                	a.finish();
                }
		    }
		});
		
		//Alarm
		mgasi.setOnClickListener(new OnClickListener() {
			// The alarm icon leaves activeMenuItem and the current screen as they are and only
			// opens the sleep-or-wake choice.
			public void onClick(View v) {	
				
				switch(radioAct.izabranaStanica) {
				case 0:
					mgasi.setImageResource(R.drawable.alarm1);
					break;
				case 1:
					mgasi.setImageResource(R.drawable.alarm1);
					break;
				case 2:
					mgasi.setImageResource(R.drawable.alarm1_mfm);
					break;
				}
				
				final Activity a = (Activity) v.getContext();
				
				switch(radioAct.izabranaStanica) {
		    	case 0:
					mgasi.setImageResource(R.drawable.alarm);
					break;
		    	case 1:
		    		mgasi.setImageResource(R.drawable.alarm);
					break;
		    	case 2:
		    		mgasi.setImageResource(R.drawable.alarm_mfm);
					break;
		    	default:
		    		break;
		    	}
				
				prikaziIzborAlarma(a);
                
		    }
		});
		//Alarm
	}
	
	/**
	 * Sets each of the 13 icons to its highlighted variant when its index equals aktivanItemMenija
	 * and to the normal one otherwise, using the icon set for radioAct.izabranaStanica. For
	 * example, station 2 with index 4 gives the playlist icon its highlighted station-2 image and
	 * every other icon the plain station-2 one.
	 */
	public void updateMenu(){
		
		Log.d("Aktivan view je: ", String.valueOf(aktivanItemMenija));
		Log.d("Stanica je: ", String.valueOf(aktivnaStanica));
		
		switch(radioAct.izabranaStanica) {
		case 0:
			if(aktivanItemMenija==0){
				home.setImageResource(R.drawable.home1);
			}else{home.setImageResource(R.drawable.home);}
			if(aktivanItemMenija==1){
				stanica.setImageResource(R.drawable.stanice1);
			}else{stanica.setImageResource(R.drawable.stanice);}
			if(aktivanItemMenija==2){
				sendSms.setImageResource(R.drawable.sms1);
			}else{sendSms.setImageResource(R.drawable.sms);}
			if(aktivanItemMenija==3){
				callMe.setImageResource(R.drawable.ukljucenje1);
			}else{callMe.setImageResource(R.drawable.ukljucenje);}
			if(aktivanItemMenija==4){
				showPlay.setImageResource(R.drawable.playlista1);
			}else{showPlay.setImageResource(R.drawable.playlista);}
			if(aktivanItemMenija==5){
				obavestenja.setImageResource(R.drawable.obavestenja1);
			}else{obavestenja.setImageResource(R.drawable.obavestenja);}
			if(aktivanItemMenija==6){
				zajednica.setImageResource(R.drawable.community1);
			}else{zajednica.setImageResource(R.drawable.community);}
			if(aktivanItemMenija==7){
				mprogram.setImageResource(R.drawable.program1);
			}else{mprogram.setImageResource(R.drawable.program);}
			if(aktivanItemMenija==8){
				mpokrivenost.setImageResource(R.drawable.fm1);
			}else{mpokrivenost.setImageResource(R.drawable.fm);}
			if(aktivanItemMenija==9){
				mslika.setImageResource(R.drawable.slika1);
			}else{mslika.setImageResource(R.drawable.slika);}
			if(aktivanItemMenija==10){
				mcontact.setImageResource(R.drawable.contact1);
			}else{mcontact.setImageResource(R.drawable.contact);}
			if(aktivanItemMenija==11){
				minfo.setImageResource(R.drawable.info1);
			}else{minfo.setImageResource(R.drawable.info);}
			if(aktivanItemMenija==12){
				mgasi.setImageResource(R.drawable.alarm1);
			}else{mgasi.setImageResource(R.drawable.alarm);}
			break;
		// Station 1 uses the same icons as station 0; only the backgrounds set in navigacioniMeni
		// and odabranMeni differ.
		case 1:
			if(aktivanItemMenija==0){
				home.setImageResource(R.drawable.home1);
			}else{home.setImageResource(R.drawable.home);}
			if(aktivanItemMenija==1){
				stanica.setImageResource(R.drawable.stanice1);
			}else{stanica.setImageResource(R.drawable.stanice);}
			if(aktivanItemMenija==2){
				sendSms.setImageResource(R.drawable.sms1);
			}else{sendSms.setImageResource(R.drawable.sms);}
			if(aktivanItemMenija==3){
				callMe.setImageResource(R.drawable.ukljucenje1);
			}else{callMe.setImageResource(R.drawable.ukljucenje);}
			if(aktivanItemMenija==4){
				showPlay.setImageResource(R.drawable.playlista1);
			}else{showPlay.setImageResource(R.drawable.playlista);}
			if(aktivanItemMenija==5){
				obavestenja.setImageResource(R.drawable.obavestenja1);
			}else{obavestenja.setImageResource(R.drawable.obavestenja);}
			if(aktivanItemMenija==6){
				zajednica.setImageResource(R.drawable.community1);
			}else{zajednica.setImageResource(R.drawable.community);}
			if(aktivanItemMenija==7){
				mprogram.setImageResource(R.drawable.program1);
			}else{mprogram.setImageResource(R.drawable.program);}
			if(aktivanItemMenija==8){
				mpokrivenost.setImageResource(R.drawable.fm1);
			}else{mpokrivenost.setImageResource(R.drawable.fm);}
			if(aktivanItemMenija==9){
				mslika.setImageResource(R.drawable.slika1);
			}else{mslika.setImageResource(R.drawable.slika);}
			if(aktivanItemMenija==10){
				mcontact.setImageResource(R.drawable.contact1);
			}else{mcontact.setImageResource(R.drawable.contact);}
			if(aktivanItemMenija==11){
				minfo.setImageResource(R.drawable.info1);
			}else{minfo.setImageResource(R.drawable.info);}
			if(aktivanItemMenija==12){
				mgasi.setImageResource(R.drawable.alarm1);
			}else{mgasi.setImageResource(R.drawable.alarm);}
			break;
		// Station 2 switches every icon to its own variant drawables.
		case 2:
			if(aktivanItemMenija==0){
				home.setImageResource(R.drawable.home1_mfm);
			}else{home.setImageResource(R.drawable.home_mfm);}	
			if(aktivanItemMenija==1){
				stanica.setImageResource(R.drawable.stanice1_mfm);
			}else{stanica.setImageResource(R.drawable.stanice_mfm);}
			if(aktivanItemMenija==2){
				sendSms.setImageResource(R.drawable.sms1_mfm);
			}else{sendSms.setImageResource(R.drawable.sms_mfm);}
			if(aktivanItemMenija==3){
				callMe.setImageResource(R.drawable.ukljucenje1_mfm);
			}else{callMe.setImageResource(R.drawable.ukljucenje_mfm);}
			if(aktivanItemMenija==4){
				showPlay.setImageResource(R.drawable.playlista1_mfm);
			}else{showPlay.setImageResource(R.drawable.playlista_mfm);}
			if(aktivanItemMenija==5){
				obavestenja.setImageResource(R.drawable.obavestenja1_mfm);
			}else{obavestenja.setImageResource(R.drawable.obavestenja_mfm);}
			if(aktivanItemMenija==6){
				zajednica.setImageResource(R.drawable.community1_mfm);
			}else{zajednica.setImageResource(R.drawable.community_mfm);}
			if(aktivanItemMenija==7){
				mprogram.setImageResource(R.drawable.program1_mfm);
			}else{mprogram.setImageResource(R.drawable.program_mfm);}
			if(aktivanItemMenija==8){
				mpokrivenost.setImageResource(R.drawable.fm1_mfm);
			}else{mpokrivenost.setImageResource(R.drawable.fm_mfm);}
			if(aktivanItemMenija==9){
				mslika.setImageResource(R.drawable.slika1_mfm);
			}else{mslika.setImageResource(R.drawable.slika_mfm);}
			if(aktivanItemMenija==10){
				mcontact.setImageResource(R.drawable.contact1_mfm);
			}else{mcontact.setImageResource(R.drawable.contact_mfm);}
			if(aktivanItemMenija==11){
				minfo.setImageResource(R.drawable.info1_mfm);
			}else{minfo.setImageResource(R.drawable.info_mfm);}
			if(aktivanItemMenija==12){
				mgasi.setImageResource(R.drawable.alarm1_mfm);
			}else{mgasi.setImageResource(R.drawable.alarm_mfm);}
			break;
		// Unknown station indexes fall back to the station 0 icons.
		default:
			if(aktivanItemMenija==0){
				home.setImageResource(R.drawable.home1);
			}else{home.setImageResource(R.drawable.home);}
			if(aktivanItemMenija==1){
				stanica.setImageResource(R.drawable.stanice1);
			}else{stanica.setImageResource(R.drawable.stanice);}
			if(aktivanItemMenija==2){
				sendSms.setImageResource(R.drawable.sms1);
			}else{sendSms.setImageResource(R.drawable.sms);}
			if(aktivanItemMenija==3){
				callMe.setImageResource(R.drawable.ukljucenje1);
			}else{callMe.setImageResource(R.drawable.ukljucenje);}
			if(aktivanItemMenija==4){
				showPlay.setImageResource(R.drawable.playlista1);
			}else{showPlay.setImageResource(R.drawable.playlista);}
			if(aktivanItemMenija==5){
				obavestenja.setImageResource(R.drawable.obavestenja1);
			}else{obavestenja.setImageResource(R.drawable.obavestenja);}
			if(aktivanItemMenija==6){
				zajednica.setImageResource(R.drawable.community1);
			}else{zajednica.setImageResource(R.drawable.community);}
			if(aktivanItemMenija==7){
				mprogram.setImageResource(R.drawable.program1);
			}else{mprogram.setImageResource(R.drawable.program);}
			if(aktivanItemMenija==8){
				mpokrivenost.setImageResource(R.drawable.fm1);
			}else{mpokrivenost.setImageResource(R.drawable.fm);}
			if(aktivanItemMenija==9){
				mslika.setImageResource(R.drawable.slika1);
			}else{mslika.setImageResource(R.drawable.slika);}
			if(aktivanItemMenija==10){
				mcontact.setImageResource(R.drawable.contact1);
			}else{mcontact.setImageResource(R.drawable.contact);}
			if(aktivanItemMenija==11){
				minfo.setImageResource(R.drawable.info1);
			}else{minfo.setImageResource(R.drawable.info);}
			if(aktivanItemMenija==12){
				mgasi.setImageResource(R.drawable.alarm1);
			}else{mgasi.setImageResource(R.drawable.alarm);}
			break;
		}
	}
	
	/**
	 * Shows the source list from R.array.kameragalerijaizbor and passes the chosen position to
	 * pokreniZaSliku.
	 */
	private void pokreniUploadSlike(final Activity a) {
        AlertDialog dialog = new AlertDialog.Builder(a)
        									.setTitle("Izaberite")
        									.setItems(R.array.kameragalerijaizbor, new DialogInterface.OnClickListener() {
		            	   
					public void onClick(DialogInterface dialog, final int which) {   
		            	   pokreniZaSliku(which,a);
                }
                
			 })
	     .show();
	}
	
	/**
	 * Position 0 opens cameraAct and position 1 opens PosaljiSliku; any other position does
	 * nothing. After either start, the current screen is finished unless it is radioAct, as with
	 * the other menu items.
	 */
	protected void pokreniZaSliku(int which, Activity a){
          	
		switch(which) {
		case 0:
			Intent i = new Intent(a, cameraAct.class);
            
			a.startActivity(i);
            
			final String currentActivityName = a.getClass().getSimpleName();
        	
            if (!currentActivityName.equals("radioAct")) {
                		a.finish();
            }
		break;
		case 1:
			Intent i2 = new Intent(a, PosaljiSliku.class);
            
			a.startActivity(i2);
            
			final String currentActivityName2 = a.getClass().getSimpleName();
        	
            if (!currentActivityName2.equals("radioAct")) {
                		a.finish();
            }
		break;
		}

	}
	
	/**
	 * Position 0 of R.array.valalarmi opens the sleep-timer picker and position 1 the wake-alarm
	 * picker. Both use the same listener, mTimeSetListener.
	 */
	private void prikaziIzborAlarma(final Activity a){
		AlertDialog dialog = new AlertDialog.Builder(a)
		.setTitle("Izaberite")
		.setItems(R.array.valalarmi, new DialogInterface.OnClickListener() {
           	   
			public void onClick(DialogInterface dialog, final int which) {   
				switch(which) {
           	   	case 0:
           	   		prikaziGAlarm(a);
           	   	break;
           	   	case 1:	
           	   		pokreniAlarm(a);
           	   	break;
				}
			}
        }).show();
	}
	
	
/**
 * Marks the shared listener for the sleep branch, then shows a 24-hour picker that starts at
 * 00:00.
 */
private void prikaziGAlarm(final Activity a){
	
	// Set before show, because onTimeSet reads this static when the user confirms.
	pozvaoTimePick="sleep";

	
	timepick mTimePicker;
	
	// Starting at 00:00 means a pick left unchanged stops the radio at once in onTimeSet.
	int pickerHour=0;
	int pickerMinute=0;
	
	String mtitle = a.getString(R.string.isklj_i_muziku_za_);
	mTimePicker = new timepick(a, mTimeSetListener, pickerHour, pickerMinute, true,mtitle);
	mTimePicker.show();
}//prikaziGAlarm

/**
 * The alarm service and the pending broadcast of the last wake alarm set by this instance; sender
 * is what the next postaviAlarmZaBudjenje call cancels.
 */
private AlarmManager am;
private PendingIntent sender;

/**
 * The current time and the target time, parsed from HH:mm text by postaviAlarmZaBudjenje.
 */
private Date date1;
private Date date2;

/**
 * Marks the wake branch and shows the same picker at 00:00; here the pick is read as the clock
 * time to wake at.
 */
@SuppressWarnings("deprecation")
private void pokreniAlarm(final Activity a) {
	
	pozvaoTimePick="wake";
	
	timepick mTimePicker;
	
	int pickerHour=0;
	int pickerMinute=0;
	
	String mtitle = a.getString(R.string.ukljuci_radio);
	mTimePicker = new timepick(a, mTimeSetListener, pickerHour, pickerMinute, true,mtitle);
	mTimePicker.show();
}//pokreniAlarm

/**
 * Static selector for mTimeSetListener: "sleep" comes from prikaziGAlarm and "wake" from
 * pokreniAlarm. It is shared across instances, so the picker opened last decides the branch.
 */
static String pozvaoTimePick;

/**
 * Static stream service intent used by radioSwitch and startLoading; each full constructor call
 * reloads it from radioAct.
 */
public static Intent serviceIntent;

/**
 * The last picked hour and minute, kept in fields after onTimeSet returns.
 */
protected int mHour;
	
	protected int mMinute;
	
	/**
	 * One listener serves both pickers, so the branch depends only on pozvaoTimePick.
	 */
	private timepick.OnTimeSetListener mTimeSetListener =
		
			  new timepick.OnTimeSetListener() {
		
              public void onTimeSet(TimePicker  view, int hourOfDay, int minute) {
            	  
            	  // Stored before branching, so both paths work from the same values.
            	  mHour = hourOfDay;
            	  mMinute = minute;
            
            	 
            	  final Activity a = (Activity) view.getContext();
            	  
            	  // Any value other than "sleep" leads to the wake alarm.
            	  if(pozvaoTimePick=="sleep"){
            		  
            		  // The picked time is read as a duration, not a clock time. For example,
            		  // 01:30 becomes 90 minutes. A pick of 00:00 gives 0, which stops the radio
            		  // at once, as radioAct's stop does, instead of starting a timer.
            		  final int vreme = (mHour*60 + mMinute );
            		  
            		  if(vreme == 0){
            			  radioAct.ugasiRadioServis();
            			  switchPlayStopIcon(true);
            		  }
            		  else{
            			  
            			  // Any non-zero duration starts a countdown of that many minutes.
            			  pokreniSleep(vreme, a);
            			  
            		  }
            		  
            	  }else{
            		  
            		  // Here the pick is the wall-clock time to wake at, for example 06:30.
            		  postaviAlarmZaBudjenje(mHour, mMinute, a);
            		  
            	  }
            	  
              }
	};
	
	/**
	 * Counts down vreme minutes and stops the stream when the count ends; the per-second ticks do
	 * nothing.
	 */
	protected void pokreniSleep(final int vreme, final Activity a) {
		
		// Converts minutes to milliseconds: 90 gives 5,400,000. The largest pick, 23:59, is 1,439
		// minutes or 86,340,000 ms, well inside the int range.
		final int gasiza = vreme * 60 * 1000;//vreme u minuta na milisekunde
		try{
			// CountDownTimer posts its callbacks through a Handler on the thread that creates it,
			// here the thread running the picker callback.
			new CountDownTimer(gasiza, 1000) {

			     public void onTick(long millisUntilFinished) {
			     }

			     // When the countdown ends, the stream is stopped if it is playing then. radioSwitch
			     // toggles, so it is not called for a radio the user has already stopped.
			     public void onFinish() {
			    	 
			    	 if(radioAct.radioIsPlaying){
			    		 radioSwitch(a);
			    	 }
			    	
			     }
		  }.start();
			
		}catch(Exception e){
			
		}
		
	
	}//pokreniSleep
	
	/**
	 * Toggles playback based on radioAct.radioIsPlaying. Starting shows the stop image and begins
	 * loading; radioIsPlaying itself is not set here. Stopping shows the play image, stops
	 * serviceIntent and clears the three flags.
	 */
	public void radioSwitch( final Activity a ){
		
		if (radioAct.radioIsPlaying == false){
			
			switchPlayStopIcon( false );
			radioAct.klik = false;
			
			// pokrenuoLoad stays true until a stop or a failed start clears it. A second tap while
			// the stream is loading therefore opens no new dialog and does not start the service
			// again.
			if(!radioAct.pokrenuoLoad){
				radioAct.pokrenuoLoad=true;
				startLoading( a );
			} 
				
		}
		else{
			
			// The icon switches before the stop is attempted, so it changes even if stopService
			// throws.
			switchPlayStopIcon( true );
												
			try{
				// The flags are cleared only when stopService returns normally; if it throws, they
				// keep their values and only the icon has changed.
				a.stopService(serviceIntent);
				
				radioAct.radioIsPlaying=false;
				radioAct.klik = false;
				radioAct.pokrenuoLoad=false;
				
			}
			catch(Exception e){
				Log.d("Greska u stopiranju radija: ", e.toString());
			}
		}

	}
	
	/**
	 * play true shows the play image, meaning playback is off; false shows the stop image. Station
	 * 2 has its own pair, and every other index uses the shared one.
	 */
	private void switchPlayStopIcon( final boolean play ) {
		if(  play ){
			switch(radioAct.izabranaStanica) {
	    	case 0: //RS
	    		radioAct.playImg.setImageResource( R.drawable.play );
				break;
	    	case 1: //Pingvin
	    		radioAct.playImg.setImageResource( R.drawable.play );
				break;
	    	case 2: //Gradski
	    		radioAct.playImg.setImageResource( R.drawable.mfm_play );
				break;
	    	default:
	    		radioAct.playImg.setImageResource( R.drawable.play );
				break;
	    	}
			
		} else {
			switch(radioAct.izabranaStanica) {
			case 0:
				radioAct.playImg.setImageResource(R.drawable.stop_a);
				break;
	    	case 1:
	    		radioAct.playImg.setImageResource(R.drawable.stop_a);
				break;
	    	case 2:
	    		radioAct.playImg.setImageResource(R.drawable.mfm_stop);
				break;
	    	default:
	    		radioAct.playImg.setImageResource(R.drawable.stop_a);
				break;
	    	}
		}
	}

	/**
	 * Resets stanjeStrima, shows a fresh indeterminate progress dialog and starts serviceIntent.
	 * If the start throws, it rolls back: it cancels the dialog, shows an error toast, restores
	 * the play image, clears the flags and makes one more attempt to stop the service.
	 */
	public void startLoading( final Activity a ) {
		
		radioAct.stanjeStrima = 0;
		
		// The dialog is built with a, so it belongs to that Activity's window.
		mDialog1 = new ProgressDialog(a);
        mDialog1.setMessage( "Radio se učitava, molimo Vas sačekajte." );
        mDialog1.setIndeterminate(true);
        // setCancelable(true) lets the back key close the dialog; the loading itself goes on.
        mDialog1.setCancelable(true);
        
          if(!mDialog1.isShowing()){
        	  mDialog1.show();
			  try{
					a.startService(serviceIntent);
					
			  }catch(Exception e){
					// The rollback leaves the same flag state as the stop branch of radioSwitch,
					// so the next tap starts loading again.
					mDialog1.cancel();
					Toast.makeText(a.getBaseContext(), "Došlo je do greške pri učitavanju strima. Molimo Vas pokušajte ponovo.", Toast.LENGTH_LONG).show();
					switchPlayStopIcon(true);
					radioAct.radioIsPlaying=false;
					radioAct.klik = false;
					radioAct.pokrenuoLoad=false;
					
					// A failure to stop the service is logged and does not stop the rest of the
					// rollback.
					try{
						a.stopService(serviceIntent);
						
					}
					catch(Exception es){
						Log.d("MV","MV: Greska u stopiranju radija: "+ es.toString());
					}
					
					Log.d("MV","MV: Greska pri startovanju servisa: -- ispitivanje serviceIntent varijable: "+ serviceIntent);  
					Log.d("MV","MV: Greska pri startovanju servisa: "+ e.toString());
			  }
        	  
          }//if(!mDialog1.isShowing())
      }//startloading
	
/**
 * Schedules a wake broadcast to AlarmReceiver for the next occurrence of hour:minute by turning
 * that clock time into an offset from now. For example, now 22:00 and a target of 06:30 give a
 * difference of −15.5 h, which getDifference formats as 08:30, i.e. 30,600 seconds ahead.
 */
protected void postaviAlarmZaBudjenje(final int hour, final int minute, final Activity a) {

	// Cancels the alarm this instance holds in sender before a new one is set; any exception is
	// swallowed so scheduling goes on.
	try{
		//This might be null
		radioAct.am.cancel(sender);
	}
	catch(Exception e){
	}
	
	  
	  Calendar now = Calendar.getInstance();
	  // Seconds are dropped here, but cal below starts from the full current time, so at 22:00:40
	  // a 06:30 target fires at 06:30:40.
	  int sati = now.get(Calendar.HOUR_OF_DAY);
	  int minuti = now.get(Calendar.MINUTE);
	  
	  // Parsing accepts single digits such as 7:5, because the count of pattern letters is ignored
	  // when the fields are separated by the colon.
	  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	  try {
	      // The reference point is the current time, built as text and parsed again. Both parsed
	      // dates carry no real date, so only their hours and minutes take part in the difference.
	      date1 = simpleDateFormat.parse(Integer.toString(sati)+":"+Integer.toString(minuti));
	  } catch (ParseException e) {
	      e.printStackTrace();
	  }
	  try {
	      date2 = simpleDateFormat.parse(Integer.toString(hour)+":"+Integer.toString(minute));
	  } catch (ParseException e) {
	      e.printStackTrace();
	  }
	  
	  // A target equal to the current minute gives "00:00", an offset of zero, so the alarm time
	  // is already due and fires almost at once.
	  String vremeback = getDifference(date1, date2);
	  
	  // The substring positions rely on the fixed HH:mm layout: "08:30" gives "08" and "30".
	  String satback = vremeback.substring(0,2);
	  
	  String minback = vremeback.substring(3,5);
	  
	  // (8 × 60 + 30) × 60 = 30,600 seconds for the example above; the most it can be is 23:59, or
	  // 86,340 seconds.
	  int vremeusec = ((Integer.parseInt(satback) * 60) + Integer.parseInt(minback)) * 60;
	   
	  // A fresh Calendar at the real current date and time is the base for the offset.
	  Calendar cal = Calendar.getInstance();
	  
	  // The offset is added to the real current time.
	  cal.add(Calendar.SECOND, vremeusec);
	  
	  // The broadcast carries a fixed alarm_message extra for AlarmReceiver.
	  Intent intent = new Intent(a, AlarmReceiver.class);
	  intent.putExtra("alarm_message", "Poruka je u radio act!");
	  // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
	  // so AlarmManager replaces an earlier alarm instead of adding a second one.
	  sender = PendingIntent.getBroadcast(a, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	   // Get the AlarmManager service
	   am = (AlarmManager)a.getSystemService(Context.ALARM_SERVICE);
	   
	   // RTC_WAKEUP wakes the device at the given wall-clock time; on newer Android releases set()
	   // may be batched and delivered somewhat late.
	   am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	
}

	/**
     * 
     * @param startTime
     * @param endTime
     * @return difference between two dates in hh:mm format
     */
    public static String getDifference(Date startTime, Date endTime) {
        
        // The text "corrupted" is returned only when startTime is null.
        String time = "corrupted";
        if (startTime == null) {
            return time;
        }
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.setTime(startTime);
        
        Calendar endDateTime = Calendar.getInstance();
        endDateTime.setTime(endTime);
        
        // For the HH:mm dates this file passes, both fall on the same day, so the difference lies
        // within ±24 hours.
        long milliseconds1 = startDateTime.getTimeInMillis();
        long milliseconds2 = endDateTime.getTimeInMillis();
        long diff = milliseconds2 - milliseconds1;
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // The difference is formatted as a clock time in UTC, so no zone offset is added. Only
        // hour-of-day and minute are kept and whole days are dropped, so a negative difference
        // wraps to the next day. For example, 3 h 15 min is 11,700,000 ms.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date diffResult = new Date(diff);
        time = simpleDateFormat.format(diffResult);
        
        return time;
    }//getDifference

/**
 * Re-themes the shared views for station i, counted from 1: values 1 and 2 use the dyellow
 * progress drawable, 3 uses dred, and any other value changes nothing. On radioAct it also
 * restyles the song row, the controls, the play image and the seek bar.
 */
public void odabranMeni(int i, final Activity a){

	// radioAct.sb is read on every call, whichever screen this menu belongs to. Progress and
	// bounds are read before the drawable is swapped because the new drawable starts with empty
	// bounds.
	final int progrresVal = radioAct.sb.getProgress();
	Log.d("PROGRESS VAL:",String.valueOf(progrresVal));
	
	// These are the current drawable's bounds, copied later onto the replacement so it draws at
	// the bar's size.
	final Rect bounds = radioAct.sb.getProgressDrawable().getBounds();
	final Drawable dyellow = a.getResources().getDrawable(R.drawable.progressstyle);
	final Drawable dred = a.getResources().getDrawable(R.drawable.progressstyle_red);
	
	// Cases 1 to 3 match station indexes 0 to 2, as passed by the station dialog.
	switch (i) {
	case 1:
		head.setBackgroundResource(R.drawable.blackbg);
		if(activityName.equals("radioAct")){
			radioAct.logogore.setImageResource(R.drawable.radios_logo);
		}
		gasi.setImageResource(R.drawable.shutdown);
		meni1.setBackgroundResource(R.drawable.tab_bg);
		
		separator1.setImageResource(R.drawable.separator_bottom);separator2.setImageResource(R.drawable.separator_bottom);separator3.setImageResource(R.drawable.separator_bottom);
		separator4.setImageResource(R.drawable.separator_bottom);separator5.setImageResource(R.drawable.separator_bottom);separator6.setImageResource(R.drawable.separator_bottom);
		separator7.setImageResource(R.drawable.separator_bottom);separator8.setImageResource(R.drawable.separator_bottom);separator9.setImageResource(R.drawable.separator_bottom);
		separator10.setImageResource(R.drawable.separator_bottom);separator11.setImageResource(R.drawable.separator_bottom);separator12.setImageResource(R.drawable.separator_bottom);
		separator13.setImageResource(R.drawable.separator_bottom);separator14.setImageResource(R.drawable.separator_bottom);separator15.setImageResource(R.drawable.separator_bottom);
		separator16.setImageResource(R.drawable.separator_bottom);
		
		// The song row, the controls and the seek bar belong to radioAct and are static, so they
		// are touched only on that screen.
		if(activityName.equals("radioAct")){
			radioAct.songr.setBackgroundResource(R.drawable.songbg);
			radioAct.controls.setBackgroundResource(R.drawable.songbg);
			radioAct.playImg.setImageResource(R.drawable.stop_a);
			radioAct.sb.setProgressDrawable(dyellow);
			// Setting the old bounds lets the new drawable draw at once, before any new layout
			// pass.
			radioAct.sb.getProgressDrawable().setBounds(bounds);
			//Boja progres bara se ne menja samo od sebe!!!
			if(progrresVal==15){
				// setProgress ignores a value equal to the current one, so the bar is moved away
				// and back to repaint with the new drawable: 40 goes 40 → 25 → 40, and 15 goes 15
				// → 14 → 25 → 15.
				radioAct.sb.setProgress(progrresVal-1);
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}else{
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}
		}
		// The highlight follows the aktivanItemMenija captured at construction.
		if(aktivanItemMenija==0){
			home.setImageResource(R.drawable.home1);
		}else{home.setImageResource(R.drawable.home);}
		
		if(aktivanItemMenija==1){
			stanica.setImageResource(R.drawable.stanice1);
		}else{stanica.setImageResource(R.drawable.stanice);}
		
		if(aktivanItemMenija==2){
			sendSms.setImageResource(R.drawable.sms1);
		}else{sendSms.setImageResource(R.drawable.sms);}
		
		if(aktivanItemMenija==3){
			callMe.setImageResource(R.drawable.ukljucenje1);
		}else{callMe.setImageResource(R.drawable.ukljucenje);}
		
		if(aktivanItemMenija==4){
			showPlay.setImageResource(R.drawable.playlista1);
		}else{showPlay.setImageResource(R.drawable.playlista);}
		
		if(aktivanItemMenija==5){
			obavestenja.setImageResource(R.drawable.obavestenja1);
		}else{obavestenja.setImageResource(R.drawable.obavestenja);}
		
		if(aktivanItemMenija==6){
			zajednica.setImageResource(R.drawable.community1);
		}else{zajednica.setImageResource(R.drawable.community);}
		
		if(aktivanItemMenija==7){
			mprogram.setImageResource(R.drawable.program1);
		}else{mprogram.setImageResource(R.drawable.program);}
		
		if(aktivanItemMenija==8){
			mpokrivenost.setImageResource(R.drawable.fm1);
		}else{mpokrivenost.setImageResource(R.drawable.fm);}
		
		if(aktivanItemMenija==9){
			mslika.setImageResource(R.drawable.slika1);
		}else{mslika.setImageResource(R.drawable.slika);}
		
		if(aktivanItemMenija==10){
			mcontact.setImageResource(R.drawable.contact1);
		}else{mcontact.setImageResource(R.drawable.contact);}
		
		if(aktivanItemMenija==11){
			minfo.setImageResource(R.drawable.info1);
		}else{minfo.setImageResource(R.drawable.info);}
		
		if(aktivanItemMenija==12){
			mgasi.setImageResource(R.drawable.alarm1);
		}else{mgasi.setImageResource(R.drawable.alarm);}
		break;
	// Same steps as case 1 but with the second station's header, logo, shutdown icon and
	// separators; the seek bar keeps dyellow.
	case 2:
		
		head.setBackgroundResource(R.drawable.p_bluebg_top);
		if(activityName.equals("radioAct")){
			radioAct.logogore.setImageResource(R.drawable.p_logo_pingvin);
		}
		gasi.setImageResource(R.drawable.p_shutdown);
		
		meni1.setBackgroundResource(R.drawable.p_tab_bg);
		
		separator1.setImageResource(R.drawable.p_separator_bottom);separator2.setImageResource(R.drawable.p_separator_bottom);separator3.setImageResource(R.drawable.p_separator_bottom);
		separator4.setImageResource(R.drawable.p_separator_bottom);separator5.setImageResource(R.drawable.p_separator_bottom);separator6.setImageResource(R.drawable.p_separator_bottom);
		separator7.setImageResource(R.drawable.p_separator_bottom);separator8.setImageResource(R.drawable.p_separator_bottom);separator9.setImageResource(R.drawable.p_separator_bottom);
		separator10.setImageResource(R.drawable.p_separator_bottom);separator11.setImageResource(R.drawable.p_separator_bottom);separator12.setImageResource(R.drawable.p_separator_bottom);
		separator13.setImageResource(R.drawable.p_separator_bottom);separator14.setImageResource(R.drawable.p_separator_bottom);separator15.setImageResource(R.drawable.p_separator_bottom);
		separator16.setImageResource(R.drawable.p_separator_bottom);
		
		if(activityName.equals("radioAct")){
			radioAct.songr.setBackgroundResource(R.drawable.songbg);
			radioAct.controls.setBackgroundResource(R.drawable.songbg);
			radioAct.playImg.setImageResource(R.drawable.stop_a);
			radioAct.sb.setProgressDrawable(dyellow);
			radioAct.sb.getProgressDrawable().setBounds(bounds);
			//Boja progres bara se ne menja samo od sebe!!!
			if(progrresVal==15){
				radioAct.sb.setProgress(progrresVal-1);
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}else{
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}
		}
		
		if(aktivanItemMenija==0){
			home.setImageResource(R.drawable.home1);
		}else{home.setImageResource(R.drawable.home);}
		
		if(aktivanItemMenija==1){
			stanica.setImageResource(R.drawable.stanice1);
		}else{stanica.setImageResource(R.drawable.stanice);}
		
		if(aktivanItemMenija==2){
			sendSms.setImageResource(R.drawable.sms1);
		}else{sendSms.setImageResource(R.drawable.sms);}
		
		if(aktivanItemMenija==3){
			callMe.setImageResource(R.drawable.ukljucenje1);
		}else{callMe.setImageResource(R.drawable.ukljucenje);}
		
		if(aktivanItemMenija==4){
			showPlay.setImageResource(R.drawable.playlista1);
		}else{showPlay.setImageResource(R.drawable.playlista);}
		
		if(aktivanItemMenija==5){
			obavestenja.setImageResource(R.drawable.obavestenja1);
		}else{obavestenja.setImageResource(R.drawable.obavestenja);}
		
		if(aktivanItemMenija==6){
			zajednica.setImageResource(R.drawable.community1);
		}else{zajednica.setImageResource(R.drawable.community);}
		
		if(aktivanItemMenija==7){
			mprogram.setImageResource(R.drawable.program1);
		}else{mprogram.setImageResource(R.drawable.program);}
		
		if(aktivanItemMenija==8){
			mpokrivenost.setImageResource(R.drawable.fm1);
		}else{mpokrivenost.setImageResource(R.drawable.fm);}
		
		if(aktivanItemMenija==9){
			mslika.setImageResource(R.drawable.slika1);
		}else{mslika.setImageResource(R.drawable.slika);}
		
		if(aktivanItemMenija==10){
			mcontact.setImageResource(R.drawable.contact1);
		}else{mcontact.setImageResource(R.drawable.contact);}
		
		if(aktivanItemMenija==11){
			minfo.setImageResource(R.drawable.info1);
		}else{minfo.setImageResource(R.drawable.info);}
		
		if(aktivanItemMenija==12){
			mgasi.setImageResource(R.drawable.alarm1);
		}else{mgasi.setImageResource(R.drawable.alarm);}
		break;
	// The third station also changes the song row and controls backgrounds, the stop image and the
	// seek bar, which switches to dred.
	case 3:
		
		head.setBackgroundResource(R.drawable.redbg_top_mfm);
		if(activityName.equals("radioAct")){
			radioAct.logogore.setImageResource(R.drawable.mfm_logo);
		}
		gasi.setImageResource(R.drawable.mfm_shutdown);
		
		meni1.setBackgroundResource(R.drawable.tab_bg_mfm);
		
		separator1.setImageResource(R.drawable.separator_bottom_mfm);separator2.setImageResource(R.drawable.separator_bottom_mfm);separator3.setImageResource(R.drawable.separator_bottom_mfm);
		separator4.setImageResource(R.drawable.separator_bottom_mfm);separator5.setImageResource(R.drawable.separator_bottom_mfm);separator6.setImageResource(R.drawable.separator_bottom_mfm);
		separator7.setImageResource(R.drawable.separator_bottom_mfm);separator8.setImageResource(R.drawable.separator_bottom_mfm);separator9.setImageResource(R.drawable.separator_bottom_mfm);
		separator10.setImageResource(R.drawable.separator_bottom_mfm);separator11.setImageResource(R.drawable.separator_bottom_mfm);separator12.setImageResource(R.drawable.separator_bottom_mfm);
		separator13.setImageResource(R.drawable.separator_bottom_mfm);separator14.setImageResource(R.drawable.separator_bottom_mfm);separator15.setImageResource(R.drawable.separator_bottom_mfm);
		separator16.setImageResource(R.drawable.separator_bottom_mfm);
		
		if(activityName.equals("radioAct")){
			radioAct.songr.setBackgroundResource(R.drawable.mfm_tab_bg);
			radioAct.controls.setBackgroundResource(R.drawable.mfm_songbg);
			radioAct.playImg.setImageResource(R.drawable.mfm_stop);
			radioAct.sb.setProgressDrawable(dred);
			radioAct.sb.getProgressDrawable().setBounds(bounds);
			//Boja progres bara se ne menja samo od sebe!!!
			if(progrresVal==15){
				radioAct.sb.setProgress(progrresVal-1);
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}else{
				radioAct.sb.setProgress(25);
				radioAct.sb.setProgress(progrresVal);
			}
		}
		
		if(aktivanItemMenija==0){
			home.setImageResource(R.drawable.home1_mfm);
		}else{home.setImageResource(R.drawable.home_mfm);}
		
		if(aktivanItemMenija==1){
			stanica.setImageResource(R.drawable.stanice1_mfm);
		}else{stanica.setImageResource(R.drawable.stanice_mfm);}
		
		if(aktivanItemMenija==2){
			sendSms.setImageResource(R.drawable.sms1_mfm);
		}else{sendSms.setImageResource(R.drawable.sms_mfm);}
		
		if(aktivanItemMenija==3){
			callMe.setImageResource(R.drawable.ukljucenje1_mfm);
		}else{callMe.setImageResource(R.drawable.ukljucenje_mfm);}
		
		if(aktivanItemMenija==4){
			showPlay.setImageResource(R.drawable.playlista1_mfm);
		}else{showPlay.setImageResource(R.drawable.playlista_mfm);}
		
		if(aktivanItemMenija==5){
			obavestenja.setImageResource(R.drawable.obavestenja1_mfm);
		}else{obavestenja.setImageResource(R.drawable.obavestenja_mfm);}
		
		if(aktivanItemMenija==6){
			zajednica.setImageResource(R.drawable.community1_mfm);
		}else{zajednica.setImageResource(R.drawable.community_mfm);}
		
		if(aktivanItemMenija==7){
			mprogram.setImageResource(R.drawable.program1_mfm);
		}else{mprogram.setImageResource(R.drawable.program_mfm);}
		
		if(aktivanItemMenija==8){
			mpokrivenost.setImageResource(R.drawable.fm1_mfm);
		}else{mpokrivenost.setImageResource(R.drawable.fm_mfm);}
		
		if(aktivanItemMenija==9){
			mslika.setImageResource(R.drawable.slika1_mfm);
		}else{mslika.setImageResource(R.drawable.slika_mfm);}
		
		if(aktivanItemMenija==10){
			mcontact.setImageResource(R.drawable.contact1_mfm);
		}else{mcontact.setImageResource(R.drawable.contact_mfm);}
		
		if(aktivanItemMenija==11){
			minfo.setImageResource(R.drawable.info1_mfm);
		}else{minfo.setImageResource(R.drawable.info_mfm);}
		
		if(aktivanItemMenija==12){
			mgasi.setImageResource(R.drawable.alarm1_mfm);
		}else{mgasi.setImageResource(R.drawable.alarm_mfm);}
		break;
		
	default:
		break;
	}
}//odabranMeni

/**
 * Downloads and decodes an image over HttpURLConnection on the calling thread. It returns null on
 * an I/O failure, and also when the data cannot be decoded, since decodeStream then returns null.
 */
public static Bitmap getBitmapFromURL(String src) {
	Bitmap myBitmap = null;
	try {
		// A malformed address throws MalformedURLException, a subclass of IOException, so it also
		// ends in null.
		URL url = new URL(src);

		// On Android, network access on the main thread throws NetworkOnMainThreadException, which
		// this catch does not handle, so callers need a background thread.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.connect();
		InputStream input = connection.getInputStream();
		myBitmap = BitmapFactory.decodeStream(input);
		
	} catch (IOException e){
		e.printStackTrace();
	}
    
    return myBitmap;
       
}

/**
 * Scales each axis separately, so the result has exactly the requested size and may change the
 * aspect ratio. newHeight comes before newWidth. For example, 400×200 with newHeight 100 and
 * newWidth 200 gives factors 0.5 and 0.5, i.e. 200×100.
 */
public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	int width = bm.getWidth();
	int height = bm.getHeight();
	float scaleWidth = ((float) newWidth) / width;
	float scaleHeight = ((float) newHeight) / height;
	// CREATE A MATRIX FOR THE MANIPULATION
	Matrix matrix = new Matrix();
	// RESIZE THE BIT MAP
	matrix.postScale(scaleWidth, scaleHeight);
	// "RECREATE" THE NEW BITMAP
	Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
	matrix, false);
	// The filter flag is false, so pixels are sampled without smoothing.
	return resizedBitmap;
}

/**
 * Scales to a height given in dp while keeping the aspect ratio. For example, density 2.0 and
 * newHeight 100 give h = 200; a 300×600 photo then gets w = 200 × 300 / 600 = 100.
 */
public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {

    final float densityMultiplier = context.getResources().getDisplayMetrics().density;        

    int h= (int) (newHeight*densityMultiplier);
    // h × width is computed in int before the division by the height as a double, and the result
    // is truncated toward zero.
    int w= (int) (h * photo.getWidth()/((double) photo.getHeight()));

    // The filter flag is false here too, and the original bitmap is neither recycled nor changed.
    photo= Bitmap.createScaledBitmap(photo, w, h, false);

    return photo;

}

public static void turnRadioOnFromAlarmService(Activity a) {
}

/**
 * Returns a display name: the model alone when it already starts with the manufacturer, otherwise
 * the manufacturer plus the model. For example, maker "abc" with model "abc Z1" gives "Abc Z1",
 * and with model "Z1" it also gives "Abc Z1".
 */
public static String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  // The prefix test is case-sensitive, so model "ABC Z1" does not match maker "abc".
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else {
	    return capitalize(manufacturer) + " " + model;
	  }
	}
	
	
	/**
	 * Upper-cases only the first character. null or empty input gives "", and a string that
	 * already starts with a capital is returned as it is.
	 */
	private static String capitalize(String s) {
	  if (s == null || s.length() == 0) {
	    return "";
	  }
	  char first = s.charAt(0);
	  if (Character.isUpperCase(first)) {
	    return s;
	  } else {
	    // Adding a char to a String concatenates, so the result is a String and not a number.
	    return Character.toUpperCase(first) + s.substring(1);
	  }
	} 

}
