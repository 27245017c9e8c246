/*
 * Runs the main radio screen. It wires the volume slider and keys to the music stream, toggles
 * playback through RadioService, lets the user switch between three stations, and fills an image
 * flipper with the current show's pictures taken from a per-day schedule XML. Now-playing text
 * comes from a station feed fetched on a background task. An ongoing notification names the
 * station, and a wake-up alarm and a sleep timer can be set. Most state is static and shared with
 * SplashActivity, mothership, RadioService and AlarmService, so the static helpers need onCreate
 * to have run first, since it sets activityItself, mothershipMenu and the views.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.NotificationCompat;

import com.zalmevia.radios.extendables.AddSchedule;
import com.zalmevia.radios.extendables.DisplayHelper;
import com.zalmevia.radios.extendables.ImageManager;
import com.zalmevia.radios.extendables.mothership;
import com.zalmevia.radios.models.FlipperItem;
import com.zalmevia.radios.models.FlipperItems;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class radioAct extends Activity {
	
	/**
	 * Assigned in onCreate and used as the Context by the static helpers (ucitajSliku,
	 * postaviNotifikaciju, ugasiRadioServis, the message dialogs), so none of them can run before
	 * onCreate has set it.
	 */
	public static Activity activityItself;
	/**
	 * Built in onCreate from every menu view. It is static because the static helpers
	 * setMyEmisijaXML, getMyEmisijaPic and ucitajSliku call into it.
	 */
	private static mothership mothershipMenu = null;
	private ImageView home;
	private ImageView stanica;
	private ImageView sendSms;
	private ImageView gasi;
	private ImageView callMe;
	private ImageView obavestenja;
	private ImageView showPlay;
	public static ImageView playImg;
	private ImageView mcontact;
	private ImageView minfo;
	private ImageView mslika;
	private ImageView mpokrivenost;
	private ImageView mprogram;
	private RelativeLayout head;	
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
	private ImageView zajednica;
	/**
	 * Music-stream volume slider; onCreate sets its maximum to the stream's maximum, so progress
	 * equals the stream volume index.
	 */
	public static SeekBar sb;
	private static ViewFlipper slikaEmisijeFlipper;
	public static FlipperItems flipperItems;
	public static String xmlAktuelneEmisije = "";
	protected ImageView volume;
	/**
	 * Reset to false on each ucitajSliku call and set true only when the feed yields more than one
	 * flipper item.
	 */
	public static Boolean slideIt = false;
	public static int activeMenuItem = 0;
	private ImageView iNazad = null;
	/**
	 * The show and song texts are written by ucitajPesmu's background task and joined into its
	 * result string.
	 */
	protected static String emis;
	protected static String pes;
	public static MessageHandling messageHandler;
	/**
	 * Index of the chosen station, 0 to 2, in the order of the chooser dialog; mothership's
	 * odabranMeni receives it plus one.
	 */
	public static int izabranaStanica;
	private static TextView tEmisija;
	private static TextView tPesma;
	/**
	 * Replaced by the display width in onCreate and passed as the picture width when the flipper
	 * images are chosen.
	 */
	public static int screenWidth = 480;
	static ProgressBar pesmaDialog;
	private SharedPreferences mPrefs;
	private ProgressDialog mDialog1;
	
	Date date1;
	Date date2;
		
	//für settings
	public static final String PREFS_NAME = "SharedPrefs";
	public static final String PREF_STRING = "PrefString";

	/**
	 * The same id is used to post and to cancel, so each post replaces the one notification rather
	 * than adding another.
	 */
	protected static int NOTIFICATION_ID = 99;
	private static NotificationManager mNotificationManager;
	/**
	 * -1 means not muted; any other value is the slider level saved when the mute icon was tapped,
	 * restored on the next tap.
	 */
	protected int starivolume = -1;
	/**
	 * Lets overrideViews post the station notification only once per activity instance.
	 */
	private boolean obavesten = false;
	/**
	 * This class only ever sets it to false; it picks the play or stop icon and which branch a tap
	 * on the play button takes.
	 */
	public static boolean radioIsPlaying;
	static String pozvaoTimePick;
	public static PendingIntent sender;
    public static AlarmManager am;
    
    protected static String prefix;
    protected static String detaljiEmisije;
    
    public static String telefonEmisije = "";
    public static String staraSlikaURL = "";
    // Set by startLoading and RadioService: 0 load asked for, 2 loading after a tap, 1 playing, 3 service ended.
    public static int stanjeStrima = 0;
    
    public static Intent serviceIntent;
    /**
     * Delay in milliseconds before pesmuLoop's single refresh of the song text.
     */
    private static long pesmaRefresh = 60000;
    
    public static AddSchedule addSchedule = null;
    
    static Intent notifIntent;
    
    /**
     * Debounce flag for the play button: set on tap, cleared once the delayed icon change
     * finishes, so taps in between are ignored.
     */
    public static boolean klik = false;
    /**
     * Guards against a second startLoading while a load is already pending; it is reset only by
     * the stop path and ugasiRadioServis.
     */
    public static boolean pokrenuoLoad = false;
    
    public static AlertDialog.Builder alertBuilder;
    
    static Handler pesmaHandler;
    
    /**
     * Created in onCreate before AddSchedule receives it; its HANDLER_FLIPPER messages advance the
     * image flipper.
     */
    private static FlipperHandler flipperHandler;
	public static final int HANDLER_FLIPPER = AddSchedule.HANDLER_FLIPPER;
	
	public static ImageView logogore;
	
	public static RelativeLayout songr;
	public static RelativeLayout controls;    
    
	AudioManager amanager;
	
    // imageLoaders
    public static ImageLoader3 imageLoader;
    
    private HorizontalScrollView navigationScroll;
    
    //VIP OPERATER
    protected static String OperaterVip;
    //MOBTEL OPERATER
    protected static String OperaterMobtel;
    //TELENOR OPERATER
    protected static String OperaterTelenor;
    //CENA SMS PORUKE
    protected static String cena;
    
    protected Bitmap bitmap;
	protected URL bitmapUrl;
	protected int preloader;
	protected int mMinute;
	protected int mHour;
	protected boolean nocni;
	protected static String allarm;
	protected ImageView im;
	boolean prviprolaz;
	
	/**
	 * Pairs of station name and icon; Item.toString returns the name.
	 */
	Item[] items = {new Item("Radio S", R.drawable.radio_s), new Item("Radio Pingvin", R.drawable.mfm),
			new Item("Gradski", R.drawable.pinquin)};
	    
	/**
	 * Steps the music stream volume by one: 0 lowers it and 1 raises it; any other value leaves it
	 * alone. For example, at volume 5, parameter 0 sets 4 and parameter 1 sets 6.
	 */
	private void podesiSeekBar(Integer parametar) {
		int trenutnaJacinaZvuka = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch(parametar) {
			case 0: //DOWN
			{
				Log.d("MV", "MV: Smanjujem zvuk preko tastera");
				int novaJacinaZvuka = trenutnaJacinaZvuka - 1;
				if(trenutnaJacinaZvuka != novaJacinaZvuka) {
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, novaJacinaZvuka, 0);
					Log.d("MV", "MV: Setujem novu jacinu zvuka! Vrednosti: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
				else {
					Log.d("MV", "MV: Zatecene vrednosti za jacinu zvuka: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
			};
			break;
			case 1: //UP
			{
				Log.d("MV", "MV: Pojacavam zvuk preko tastera");
				int novaJacinaZvuka = trenutnaJacinaZvuka + 1;
				if(trenutnaJacinaZvuka != novaJacinaZvuka) {
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, novaJacinaZvuka, 0);
					Log.d("MV", "MV: Setujem novu jacinu zvuka! Vrednosti: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
				else {
					Log.d("MV", "MV: Zatecene vrednosti za jacinu zvuka: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
			};
			break;
		}
		// Reads the stream volume back rather than using novaJacinaZvuka, so the slider shows the
		// value the system actually applied, even for values outside 0 to 1.
		sb.setProgress(amanager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	
	/**
	 * true shows the play image and false the stop image. Station 2 has its own pair of images;
	 * stations 0, 1 and any other index share the default pair.
	 */
	private static void switchPlayStopIcon(boolean caller) {
		if(caller) {
			switch(izabranaStanica) {
				case 0:playImg.setImageResource(R.drawable.play);break;
				case 1:playImg.setImageResource(R.drawable.play);break;
				case 2:playImg.setImageResource(R.drawable.mfm_play);break;
				default:playImg.setImageResource(R.drawable.play);break;
			}
		}
		else {
			switch(izabranaStanica) {
				case 0:playImg.setImageResource(R.drawable.stop_a);break;
				case 1:playImg.setImageResource(R.drawable.stop_a);break;
				case 2:playImg.setImageResource(R.drawable.mfm_stop);break;
				default:playImg.setImageResource(R.drawable.stop_a);break;
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //setup and init stuff:
        activeMenuItem = 0;
        
        Display display = getWindowManager().getDefaultDisplay();        
        // Read before setContentView; the width is later handed to the schedule picture lookup.
        screenWidth = display.getWidth();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main3);
	        
        // Must exist before AddSchedule is constructed below, since AddSchedule is given this
        // handler.
        flipperHandler = new FlipperHandler();       
        
        LinearLayout meni1 = (LinearLayout) findViewById(R.id.bottommenu1);
        ImageView mgasi = (ImageView) findViewById(R.id.mgasi);
        slikaEmisijeFlipper = (ViewFlipper) findViewById(R.id.slikaEmisijeFlipper);
        // Views enter from the right and leave to the left, so each showNext slides the pictures
        // leftward.
        slikaEmisijeFlipper.setInAnimation(DisplayHelper.inFromRightAnimation());
        slikaEmisijeFlipper.setOutAnimation(DisplayHelper.outToLeftAnimation());
        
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

        songr = (RelativeLayout) findViewById(R.id.relativeSongPlaying);
        controls = (RelativeLayout) findViewById(R.id.relativeControler);        
        
        logogore = (ImageView) findViewById(R.id.imgLogoGore);
        // Set before mothership is built and before overrideViews, which posts the notification
        // through activityItself.
        activityItself = this;
        iNazad = (ImageView) findViewById(R.id.imgNazad);
                
        // The single intent that every stopService call in this class uses to stop the stream.
        serviceIntent = new Intent(this, RadioService.class);
        
        mothershipMenu = new mothership(meni1, mgasi, head, separator1, 
        							separator2, separator3, separator4, separator5, 
        							separator6, separator7, separator8, separator9, 
        							separator10, separator11, separator12, separator13, 
        							separator14, separator15, separator16, gasi, 
        							home, stanica, sendSms, callMe, showPlay, obavestenja, 
        							zajednica, mpokrivenost, mslika, mcontact, minfo, mprogram,
        							this.getLocalClassName(), iNazad);
        
        
        sb = (SeekBar) findViewById(R.id.seekBar1);
        amanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        sb.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sb.setProgress(amanager.getStreamVolume(AudioManager.STREAM_MUSIC));
                
        // The volume changes only when the finger is lifted; onProgressChanged is empty, so
        // dragging alone does not alter the stream.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.d("MV","MV: On stop tracking touch !");
				int trenutnaJacinaZvuka = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
				int novaJacinaZvuka = sb.getProgress();
				if(trenutnaJacinaZvuka != novaJacinaZvuka) {
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, novaJacinaZvuka, 0);
					Log.d("MV", "MV: Setujem novu jacinu zvuka! Vrednosti: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
				else {
					Log.d("MV", "MV: Zatecene vrednosti za jacinu zvuka: " + trenutnaJacinaZvuka + " vs " + novaJacinaZvuka);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the slider while muted drops the saved level and shows the speaker
				// icon, so the next tap on the icon mutes again instead of restoring.
				if(starivolume != -1) {
					starivolume = -1;
					volume.setImageResource(R.drawable.speaker);
					Log.d("MV","MV: On start tracking touch !");
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
        
        volume = (ImageView) findViewById(R.id.imgVolume);
        // Mute toggle. For example, at level 7 a tap saves 7, sets the stream and slider to 0 and
        // shows the mute icon; a second tap restores 7 and sets starivolume back to -1.
        volume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				if(starivolume == -1) {
					starivolume = sb.getProgress();
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					sb.setProgress(0);
					volume.setImageResource(R.drawable.mute);
				}
				else {
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, starivolume, 0);
					sb.setProgress(starivolume);
					volume.setImageResource(R.drawable.speaker);
					starivolume = -1;
					
				}
			}
		});
        
        pesmaDialog = (ProgressBar) findViewById(R.id.progressB);
        
        notifIntent = new Intent(this, NotifService.class);
        startService(notifIntent);
        
        playImg = (ImageView) findViewById(R.id.imgPlay);
        // Starts on the play image; overrideViews switches to stop if radioIsPlaying is already
        // true.
        switchPlayStopIcon(true);
        mothershipMenu.navigacioniMeni();
        
        // Needs playImg, mothershipMenu and activityItself, which are all assigned above.
        overrideViews();
        
        // Station index 0 selects menu entry 1, index 2 selects entry 3.
        mothershipMenu.odabranMeni(izabranaStanica + 1, activityItself); 
        
        navigationScroll = (HorizontalScrollView) findViewById(R.id.navigationScroll);
        
        addSchedule = new AddSchedule(flipperHandler);
        // Starts the scheduled sliding that reaches flipperHandler; the executor behind it is shut
        // down in onDestroy.
        addSchedule.addScheduleSlideNext(8, 8);
        
        // Created on the main thread in onCreate, so codes 10001 and 10002 are handled on the UI
        // thread.
        messageHandler = new MessageHandling();
        
    }  
    	
	/**
	 * Rebuilds the picture flipper. setMyEmisijaXML picks the current show, FlipperItems parses
	 * xmlAktuelneEmisije into items, and each item gets a new ImageView. The view's tag holds the
	 * item's link, and a tap opens that link in a browser. Each bitmap is fetched by mothership's
	 * getBitmapFromURL on the calling thread.
	 */
	public static void ucitajSliku() {
		slideIt = false;
		setMyEmisijaXML(screenWidth);
		flipperItems = new FlipperItems(xmlAktuelneEmisije);
		if(flipperItems.getItems().size() > 1) slideIt = true;
			
		// Clears earlier pictures, so repeated calls from onResume and the station chooser do not
		// stack old views.
		slikaEmisijeFlipper.removeAllViews();
		Log.d("MV", "MV: Ucitaj slike u ViewFlipper!");

		for(final FlipperItem item : flipperItems.getItems()) {
			
			final ImageView ivFlipperSlika = new ImageView(activityItself);
			slikaEmisijeFlipper.addView(ivFlipperSlika);
			ImageManager.ImageReference imageReference = new ImageManager.ImageReference(item.getImage(),ivFlipperSlika);
			imageReference.setDoScale(true);
			imageReference.setScaleInPercent(true);
			imageReference.scaleToWidth = 100;
			imageReference.setLoadingImageAlt();
			
			ivFlipperSlika.setTag(item.getUrl());	
		  	// This bitmap replaces whatever loading image the ImageReference set just above.
		  	Bitmap cover = mothershipMenu.getBitmapFromURL(item.getImage());
		  	imageReference.getImageView().setImageBitmap(cover);
			  	
			Log.d("MV","MV: Testing flipperItems: " + item.getImage() + " | " + item.getUrl());
			ivFlipperSlika.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String openUrl = (String) v.getTag();
					// Tags of zero or one character open nothing, so items without a link are
					// inert.
					if(openUrl.length() > 1) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
						activityItself.startActivity(browserIntent);
					}
				}
			});
		}
		
		Log.d("MV","MV: ViewFlipper view items count is: " + slikaEmisijeFlipper.getChildCount());
	}
		
	private static void ucitajPesmu() {
		AsyncTask<String, Void, String> pesmaLoad = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
        		try {
        			pes = "";
        			emis = "";
        			// The station code from SplashActivity.radioSkraceno selects the feed, so the
        			// code must already be set for the chosen station.
        			String xml = XMLfunctions.getXML("http://www.feeds.example/feed.php?radio=" + SplashActivity.radioSkraceno);
        			// &amp; is swapped for a marker before parsing and turned back into & below
        			xml = xml.replace("&amp;", "1and1");
        			Log.d("XML glavne strane: ", "http://www.feeds.example/feed.php?radio=" + SplashActivity.radioSkraceno);
        			Element e = (Element) XMLfunctions.XMLfromString(xml).getElementsByTagName("xml").item(0);
        			telefonEmisije = XMLfunctions.getValue(e, "telefon_emisije0");
        			OperaterVip = XMLfunctions.getValue(e, "vip");
        			OperaterMobtel = XMLfunctions.getValue(e, "mobtel");
        			OperaterTelenor = XMLfunctions.getValue(e, "telenor");
        			cena = XMLfunctions.getValue(e, "cena");
        			Log.d("OPERATER_BR: ", OperaterVip + " | " + OperaterMobtel + " | " + OperaterTelenor + " | " + cena);
        			prefix = XMLfunctions.getValue(e, "prefix");
        			emis = XMLfunctions.getValue(e, "emisija");
        			pes = XMLfunctions.getValue(e, "pesma");
        			if(pes == "") pes = "Razgovor u toku";
        			pes = pes.replace("1and1", "&");
				} catch (Exception e) {
					emis = "Problem sa prenosom podataka";
				}			
				// The "@~@" marker lets onPostExecute split the two values back apart.
				return emis + "@~@" + pes;	
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Hides the loading spinner whether the fetch succeeded or failed.
				pesmaDialog.setVisibility(View.GONE);
				// For example, "JUTRO@~@Song" splits into two parts. "JUTRO@~@" splits into one,
				// because String.split drops trailing empty strings.
				String[] emisIpesma = result.split("@~@");
				tEmisija.setText(emisIpesma[0].toUpperCase());
				// With a single part, index 1 throws and the catch keeps the previous song text;
				// an empty song never overwrites the view.
				if(emisIpesma.length > 0) try {if(!emisIpesma[1].equals("")) tPesma.setText(emisIpesma[1]);} catch(Exception e) {e.printStackTrace();}
			}	
		};
		pesmaLoad.execute("");
	}

	/**
	 * Posts exactly one song refresh after pesmaRefresh milliseconds; the runnable does not
	 * re-post itself, so each call gives a single refresh.
	 */
	private static void pesmuLoop() {
		pesmaHandler = new Handler();
		pesmaHandler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				ucitajRadioXml();
			}
		}, pesmaRefresh); //60 sekundi
		tPesma.isFocusable();
		tPesma.requestFocus();
	}
	
	/**
	 * Entry point used by the station chooser, onResume and overrideViews; it only delegates to
	 * ucitajPesmu.
	 */
	public static void ucitajRadioXml() {
		ucitajPesmu();
	}
	
	/**
	 * Finds the show airing now in today's schedule and passes its idbroj and the width to
	 * mothership's postaviSlikuAktuelneEmisije. Times are "HH:mm" turned into minutes since
	 * midnight. For example, start 08:30 is 510, end 10:00 is 600, and 09:15 is 555, which
	 * matches. Both ends are inclusive and the last match in document order wins. A show crossing
	 * midnight, such as 23:00 to 01:00, gives 1380 and 60 and never matches. If nothing matches,
	 * the id stays 0. Errors are only logged.
	 */
	public static void setMyEmisijaXML(int picWidth) {
		Log.d("MV", "MV: Testing XML emisije - in: " + xmlAktuelneEmisije);
		Log.d("MV", "MV: Testing XML emisije - in - pic width: " + picWidth);
		
		int emisijaID = 0;
		String dan = getMyDay();
		Calendar now = Calendar.getInstance();
		int sat = now.get(Calendar.HOUR_OF_DAY);
		int minut = now.get(Calendar.MINUTE);
		NodeList nodDan = null;
		try {
			// Each station keeps its own schedule text and parsed document in SplashActivity.
			// Fetching and parsing happen on the calling thread, and only when the text is empty
			// or null; later calls reuse the parsed document.
			if(SplashActivity.radioSkraceno == "rs") {
				if(SplashActivity.xmlSema == "" || SplashActivity.xmlSema == null) {
					SplashActivity.xmlSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=rs");
					SplashActivity.xmlDoc = XMLfunctions.XMLfromString(SplashActivity.xmlSema);
				}
				nodDan = SplashActivity.xmlDoc.getElementsByTagName(dan);
			}
			if(SplashActivity.radioSkraceno == "gradski") {				
				if(SplashActivity.xmlMfmSema == "" || SplashActivity.xmlMfmSema == null) {
					SplashActivity.xmlMfmSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=gradski");
					SplashActivity.xmlDocMfm = XMLfunctions.XMLfromString(SplashActivity.xmlMfmSema);
				}
				nodDan = SplashActivity.xmlDocMfm.getElementsByTagName(dan);						
			}
			if(SplashActivity.radioSkraceno == "pingvin") {			
				if(SplashActivity.xmlPingvinSema == "" || SplashActivity.xmlPingvinSema == null) {
					SplashActivity.xmlPingvinSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=pingvin");
					SplashActivity.xmlDocPingvin = XMLfunctions.XMLfromString(SplashActivity.xmlPingvinSema);
				}
				nodDan = SplashActivity.xmlDocPingvin.getElementsByTagName(dan);						
			}					        
			// If no station branch ran, or today's element is absent, this throws and the catch
			// below skips the picture update.
			Element eDan = (Element) nodDan.item(0);				
			NodeList nodes = eDan.getElementsByTagName("emisija");
	        for (int i = 0; i < nodes.getLength(); i++) {
	        	Element e = (Element) nodes.item(i);				        		
	        	// substring(0, 2) and (3, 5) need zero-padded times such as "07:05"; any other
	        	// form throws and stops the whole search.
	        	int ssa = Integer.parseInt(XMLfunctions.getValue(e,"vremepocetka").substring(0, 2)) * 60;
	        	ssa += Integer.parseInt(XMLfunctions.getValue(e,"vremepocetka").substring(3, 5));
	        	int sss = Integer.parseInt(XMLfunctions.getValue(e,"vremezavrsetka").substring(0, 2)) * 60;
	        	sss += Integer.parseInt(XMLfunctions.getValue(e,"vremezavrsetka").substring(3, 5));
	        	int ssc = sat * 60;
	        	ssc += minut;
	        	if(ssa <= ssc && ssc <= sss) {	        					        		
	        		XMLfunctions.getValue(e, "slikaURL");
	        		emisijaID = Integer.valueOf(XMLfunctions.getValue(e, "idbroj"));
	        	}					        	
	        }
	        // Also called when no show matched, in which case the id passed is 0.
	        mothershipMenu.postaviSlikuAktuelneEmisije(emisijaID, picWidth, false);
		} catch(Exception e) {
			Log.d("MV",e.toString());
		}
	}
	
	/**
	 * Runs the same schedule search as setMyEmisijaXML but returns a URL instead. The loop's
	 * slikaURL is replaced by getImageWithWidthParameter's result for the matched id. If anything
	 * throws before that call, "none!" is returned.
	 */
	public static String getMyEmisijaPic(int picWidth) {
		String slikaURL = "none!";
		int emisijaID = 0;
		String dan = getMyDay();
		Calendar now = Calendar.getInstance();
		int sat = now.get(Calendar.HOUR_OF_DAY);
		int minut = now.get(Calendar.MINUTE);
		NodeList nodDan = null;
		try {
			if(SplashActivity.radioSkraceno == "rs") {
				if(SplashActivity.xmlSema == "" || SplashActivity.xmlSema == null) {
					SplashActivity.xmlSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=rs");
					SplashActivity.xmlDoc = XMLfunctions.XMLfromString(SplashActivity.xmlSema);
				}
				nodDan = SplashActivity.xmlDoc.getElementsByTagName(dan);
			}
			if(SplashActivity.radioSkraceno == "gradski") {				
				if(SplashActivity.xmlMfmSema == "" || SplashActivity.xmlMfmSema == null) {
					SplashActivity.xmlMfmSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=gradski");
					SplashActivity.xmlDocMfm = XMLfunctions.XMLfromString(SplashActivity.xmlMfmSema);
				}
				nodDan = SplashActivity.xmlDocMfm.getElementsByTagName(dan);						
			}
			if(SplashActivity.radioSkraceno == "pingvin") {			
				if(SplashActivity.xmlPingvinSema == "" || SplashActivity.xmlPingvinSema == null) {
					SplashActivity.xmlPingvinSema = XMLfunctions.getXML("http://www.feeds.example/feed.php?action=shema&radio=pingvin");
					SplashActivity.xmlDocPingvin = XMLfunctions.XMLfromString(SplashActivity.xmlPingvinSema);
				}
				nodDan = SplashActivity.xmlDocPingvin.getElementsByTagName(dan);						
			}					        
			Element eDan = (Element) nodDan.item(0);				
			NodeList nodes = eDan.getElementsByTagName("emisija");
	        for (int i = 0; i < nodes.getLength(); i++) {
	        	Element e = (Element) nodes.item(i);				        		
	        	int ssa = Integer.parseInt(XMLfunctions.getValue(e,"vremepocetka").substring(0, 2)) * 60;
	        	ssa += Integer.parseInt(XMLfunctions.getValue(e,"vremepocetka").substring(3, 5));
	        	int sss = Integer.parseInt(XMLfunctions.getValue(e,"vremezavrsetka").substring(0, 2)) * 60;
	        	sss += Integer.parseInt(XMLfunctions.getValue(e,"vremezavrsetka").substring(3, 5));
	        	int ssc = sat * 60;
	        	ssc += minut;
	        	if(ssa <= ssc && ssc <= sss) {
	        		slikaURL = XMLfunctions.getValue(e, "slikaURL");
	        		emisijaID = Integer.valueOf(XMLfunctions.getValue(e, "idbroj"));
	        	}					        	
	        }
	        slikaURL = mothershipMenu.getImageWithWidthParameter(emisijaID, picWidth, false);
	        Log.d("MV","MV: home SLIKA " + slikaURL);
	        Log.d("MV","MV: home ID EMISIJE " + String.valueOf(emisijaID));
		} catch(Exception e) {
			Log.d("MV",e.toString());
		}
		return slikaURL;
	}
		
	/**
	 * Maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to the element name for that
	 * day in the schedule XML; the result is null only for a value outside 1 to 7.
	 */
	public static String getMyDay() {
		String danas = null;
		Calendar calendar = Calendar.getInstance();
        int dan = calendar.get(Calendar.DAY_OF_WEEK);
        switch(dan) {
        	case 1: danas = "nedelja";break;
	        case 2: danas = "ponedeljak";break;
	        case 3: danas = "utorak";break;
	        case 4: danas = "sreda";break;
	        case 5: danas = "cetvrtak";break;
	        case 6: danas = "petak";break;
	        case 7: danas = "subota";break;
        }
		return danas;
	}
	
	/**
	 * Shows one of two notices: Wi-Fi is switched off, or it is on but not connected. In both
	 * cases the button only dismisses the dialog.
	 */
	private void proveriWIFI() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if(!wifiManager.isWifiEnabled()) {
			AlertDialog di = new AlertDialog.Builder(this)
				.setTitle("Obaveštenje!")
				.setMessage(R.string.wi_fi_nije_ukljucen)
				.setPositiveButton(R.string.ukljuci,new DialogInterface.OnClickListener( ) {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
			di.show();
		}
		else {				
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);				
			if(!mWifi.isConnected()) {
				AlertDialog di = new AlertDialog.Builder(this)
					.setTitle("Obaveštenje!")
					.setMessage(R.string.niste_konektovani_na_wi_fi)
					.setPositiveButton(R.string.ukljuci,new DialogInterface.OnClickListener( ) {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).create();
				di.show();
			}				
		}
	}
		
	/**
	 * The icon is chosen by a case-insensitive prefix of the name. The empty name passed at
	 * shutdown (gasiApp, mothership's imgGasi) clears the notification instead.
	 */
	public static void postaviNotifikaciju(String radio) {
        String ns = Context.NOTIFICATION_SERVICE;
        
        // Uses activityItself, so this may only run after onCreate.
        mNotificationManager = (NotificationManager) activityItself.getSystemService(ns);
        if(radio.equals("")) {mNotificationManager.cancel(NOTIFICATION_ID); return;}
        
        // Prefixes are checked against the lowercased name, so "Gradski" matches "gradski"; a name
        // with none of the three prefixes leaves the icon at 0.
        int icon = 0;
        if(radio.toLowerCase().startsWith("gradski")) icon = R.drawable.mfmik;
        if(radio.toLowerCase().startsWith("radio s")) icon = R.drawable.radioik;
        if(radio.toLowerCase().startsWith("pingvin")) icon = R.drawable.pingvinik;

        CharSequence tickerText = radio;
        long when = System.currentTimeMillis();
		
        Context context = activityItself.getApplicationContext();
		CharSequence contentTitle = radio;
		CharSequence contentText = "Online radio";
		// MAIN with LAUNCHER makes a tap on the notification bring this activity forward.
		Intent notificationIntent = new Intent(activityItself, radioAct.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(activityItself, 0, notificationIntent, 0);
		
		// The Notification constructor and setLatestEventInfo are gone since API 23; API 26 wants a channel.
		if (Build.VERSION.SDK_INT >= 26) mNotificationManager.createNotificationChannel(new NotificationChannel("radio", "Online radio", NotificationManager.IMPORTANCE_LOW));
		Notification notification = new NotificationCompat.Builder(context, "radio").setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		// FLAG_NO_CLEAR keeps it through "clear all"; it is removed only by cancel with
		// NOTIFICATION_ID.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(NOTIFICATION_ID, notification); 
		
	}
		
	/**
	 * Binds the now-playing views and wires the play, station and shutdown buttons. It then posts
	 * the station notification once, syncs the play icon, and starts the first song load. It uses
	 * tEmisija and tPesma, so it must run before any song result arrives.
	 */
	private void overrideViews() {
    	    	  	
		tEmisija = (TextView) findViewById(R.id.radioActEmisija);
		tPesma = (TextView) findViewById(R.id.radioActPesma);
		tPesma.isFocused();
			
        home.setOnClickListener(new View.OnClickListener( ) {
			public void onClick(View v) {
			}
		});
		
		playImg = (ImageView) findViewById(R.id.imgPlay);
		// Start path: shows the play image, switches to stop after 200 ms and clears klik, then
		// calls startLoading after another 300 ms unless a load is already pending. Stop path:
		// shows stop, and after 200 ms shows play, stops the service and resets the flags.
		playImg.setOnClickListener(new View.OnClickListener( ) {
			public void onClick(View v) {
				
				if(!klik) {
					
					klik = true;
					if(!radioIsPlaying) {						
						switchPlayStopIcon(true);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								switchPlayStopIcon(false);
								klik = false;
								
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
								    
									@Override
								    public void run() {
								    	// Stays true until the stop path or ugasiRadioServis
								    	// clears it, so a second quick start cannot launch a
								    	// parallel load.
								    	if(!pokrenuoLoad) {
								    		pokrenuoLoad = true;
								    		mothershipMenu.startLoading(activityItself);
								    	}
								    }
								}, 300);
								
								
							}
						}, 200);
						
					}
					else {
						
						switchPlayStopIcon(false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								switchPlayStopIcon(true);
								try {
									stopService(serviceIntent);
									radioIsPlaying = false;
									
									klik = false;
									pokrenuoLoad = false;
									
								} catch(Exception e) {}
								
							}
						}, 200);
						
					}
					
				}
			}
		});
						
		stanica = (ImageView) findViewById(R.id.imgStanice);
        stanica.setOnClickListener(new View.OnClickListener( ) {
			public void onClick(View v) {
	    		
				switch(izabranaStanica) {
					case 0:stanica.setImageResource(R.drawable.stanice1);break;
					case 1:stanica.setImageResource(R.drawable.stanice1);break;
					case 2:stanica.setImageResource(R.drawable.stanice1_mfm);break;
				}
				// The image that remains is the plain stations image for the current station;
				// index 2 has its own variant.
				switch(izabranaStanica) {
					case 0:stanica.setImageResource(R.drawable.stanice);break;
					case 1:stanica.setImageResource(R.drawable.stanice);break;
					case 2:stanica.setImageResource(R.drawable.stanice_mfm);break;
				}
				
		    	AlertDialog.Builder choose = new AlertDialog.Builder(radioAct.this);
		        // The dialog rows come from R.array.stanicaizbor, and the chosen row becomes
		        // izabranaStanica, so the array order must match cases 0 to 2.
		        choose.setTitle("Izaberite radio stanicu").setItems(R.array.stanicaizbor, new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        		// Stops the current stream before the station name and code change, so
		        		// playback never continues under the new station's labels.
		        		stopService(serviceIntent);
		        		
		        		izabranaStanica = which;
		        		switch(which) {
			        		case 0:
			        			SplashActivity.radioStanica = "Radio S";
			        			SplashActivity.radioSkraceno = "rs";
			        			postaviNotifikaciju(SplashActivity.radioStanica);
			        			playImg.setImageResource(R.drawable.stop_a);
			        			staraSlikaURL = "";		        						        			
			        	        // The station code is set just above, so this fetch and
			        	        // ucitajSliku below both use the new station's feed and schedule.
			        	        ucitajRadioXml();
			        	    	
			        	        mothershipMenu.odabranMeni(1, activityItself);		        				        						        			
			        			ucitajSliku();
			        			break;
			        		case 1:
			        			SplashActivity.radioStanica = "Pingvin";
			        			SplashActivity.radioSkraceno = "pingvin";
			        			postaviNotifikaciju(SplashActivity.radioStanica);
			        			playImg.setImageResource(R.drawable.stop_a);
			        			staraSlikaURL = "";		        				        			
			        	        ucitajRadioXml();
			        	    	
			        	        mothershipMenu.odabranMeni(2, activityItself);		        				        						        			
			        			ucitajSliku();
			        			break;
			        		case 2:
			        			SplashActivity.radioStanica = "Gradski";
			        			SplashActivity.radioSkraceno = "gradski";
			        			postaviNotifikaciju(SplashActivity.radioStanica);
			        			playImg.setImageResource(R.drawable.mfm_stop);
			        			staraSlikaURL = "";
			        	        ucitajRadioXml();
			        	    	
			        	        mothershipMenu.odabranMeni(3, activityItself);		        				        						        			
			        			ucitajSliku();
			        			break;
		        		}
		        		
		        		// Runs for every choice, so picking a station always starts loading it.
		        		mothershipMenu.startLoading(activityItself);
		        		
		        	}
		        }).show();
			  }
		    
		});
				
        gasi = (ImageView) findViewById(R.id.imgGasi);
        gasi.setOnClickListener(new View.OnClickListener( ) {
			public void onClick(View v) {
				
				gasi.setImageResource(R.drawable.shutdown);
				gasiApp();
				
			}
		});
        
        // The notification is posted here only on the first pass for this instance; onResume posts
        // it again anyway.
        if(obavesten == false) {
        	postaviNotifikaciju(SplashActivity.radioStanica);
        	obavesten = true;
        }
        if(radioIsPlaying){switchPlayStopIcon(false);};
        
        // First now-playing fetch for the station that is current when the views are bound.
        ucitajRadioXml();
		
	}
	
		
	protected void checkForLista() {
    	Intent i = new Intent(this, PrikaziListu2.class);
    	// Request code 0, so a result of 1000 from this screen also closes this activity in
    	// onActivityResult.
    	startActivityForResult(i, 0);
	}
	
	/**
	 * Static so that MessageHandling and other classes can stop playback. Resetting klik and
	 * pokrenuoLoad lets the next tap on play start a fresh load.
	 */
	public static void ugasiRadioServis() {
		radioIsPlaying = false;
		
		klik = false;
		pokrenuoLoad = false;
		activityItself.stopService(serviceIntent);
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(serviceIntent);
		// Ends the scheduled flipper sliding that AddSchedule started in onCreate.
		addSchedule.executor.shutdown();
	}

	/**
	 * Calls mothership's radioSwitch only when nothing is playing. It then reapplies the station
	 * name and code from izabranaStanica, reposts the notification, reloads the song and menu, and
	 * rebuilds the flipper. Finally it resets the slider position and scroll and clears
	 * AlarmService.izalarma after logging it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MV","MV: R E S U M I N G");
		Log.d("MV","MV: R E S U M I N G - radio is playing: " + radioIsPlaying);
		Log.d("MV","MV: Iz alarm u radioACT: " + AlarmService.izalarma);
		if(!radioIsPlaying) {
			Log.d("MV","MV: DO RADIO SWITCH! " + radioIsPlaying);
			mothershipMenu.radioSwitch(activityItself);
		}
		switch(izabranaStanica) {
			case 0:
				SplashActivity.radioStanica = "Radio S";
				SplashActivity.radioSkraceno = "rs";
				postaviNotifikaciju(SplashActivity.radioStanica);
				staraSlikaURL = "";
        	    ucitajRadioXml();
        	    mothershipMenu.odabranMeni(1, activityItself);
        	    break;
			case 1:
				SplashActivity.radioStanica = "Pingvin";
				SplashActivity.radioSkraceno = "pingvin";
				postaviNotifikaciju(SplashActivity.radioStanica);
				staraSlikaURL = "";
        	    ucitajRadioXml();
        	    mothershipMenu.odabranMeni(2, activityItself);
        	    break;
			case 2:
				SplashActivity.radioStanica = "Gradski";
				SplashActivity.radioSkraceno = "gradski";
				postaviNotifikaciju(SplashActivity.radioStanica);	
				staraSlikaURL = "";
        	    ucitajRadioXml();
        	    mothershipMenu.odabranMeni(3, activityItself);
        	    break;
		}
		
		// Runs after the switch so the schedule lookup uses the station code that was just set.
		ucitajSliku();
		SplashActivity.pozicijaSlajdera = 0;
		navigationScroll.scrollTo(0, 0);
		
		Log.d("MV","MV: On resume radio is playing: " + radioIsPlaying);
		
		AlarmService.izalarma = false;
	}
		
	@Override
	protected void onRestart() {
		super.onRestart();
		
		Log.d("ON_RESTART_RPLAYING","RESTART_ONPL_" + String.valueOf(radioIsPlaying));
		// Syncs the icon with radioIsPlaying whenever the activity comes back from being stopped.
		if(radioIsPlaying) switchPlayStopIcon(false);
		else switchPlayStopIcon(true);
	}

	/**
	 * 0 opens the camera screen and 1 the send screen; any other value does nothing. Both use
	 * request code 0.
	 */
	protected void pokreniZaSliku(int which) {
		switch(which) {
			case 0:
	        	Intent i = new Intent(this, cameraAct.class);
	        	startActivityForResult(i, 0);
				break;
			case 1:
				Intent i2 = new Intent(this, PosaljiSliku.class);
				startActivityForResult(i2, 0);
				break;
		}				
	}
	
	/**
	 * Converts minutes to milliseconds; for example, 30 becomes 1,800,000 ms. After that time,
	 * mothership's radioSwitch is called once; the one-second ticks do nothing.
	 */
	protected void pokreniSleep(int vreme) {
		int gasiza = vreme * 60 * 1000;
		
		try {
			new CountDownTimer(gasiza, 1000) {

			     public void onTick(long millisUntilFinished) {
			     }

			     public void onFinish() {
			    	 mothershipMenu.radioSwitch(activityItself);
			     }
			  }.start();
		} catch(Exception e) {
		}
	}
	
	/**
	 * Schedules a single RTC_WAKEUP broadcast to AlarmReceiver at the next occurrence of the given
	 * hour and minute. Any earlier pending alarm is cancelled first; on the first call am and
	 * sender are null and the exception is swallowed.
	 */
	protected void postaviAlarmZaBudjenje(int mHour2, int mMinute2) {
		
		//provera da li je vec alarm postavljen
		try {
			am.cancel(sender);
		} catch(Exception e) {}
		
		Calendar now = Calendar.getInstance();
		int sati = now.get(Calendar.HOUR_OF_DAY);
		int minuti = now.get(Calendar.MINUTE);
		
		// Both parses must succeed. Otherwise getDifference returns "corrupted", and parsing its
		// first two characters as a number throws out of this method.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		try {
		    // date1 is the current clock time, parsed as "HH:mm" with no date part; date2 is the
		    // requested wake-up time in the same form.
		    date1 = simpleDateFormat.parse(Integer.toString(sati) + ":" + Integer.toString(minuti));
		} catch (ParseException e) {
		    e.printStackTrace();         
		}
		try {
		    date2 = simpleDateFormat.parse(Integer.toString(mHour2)+ ":" + Integer.toString(mMinute2));
		} catch (ParseException e) {
		    e.printStackTrace();         
		}
		    
		// For example, at 22:40 with a target of 06:15 the difference is negative, formats as
		// "07:35", and gives 455 minutes, which is 27,300 seconds.
		String vremeback = getDifference(date1, date2);
		String satback = vremeback.substring(0, 2);
		String minback = vremeback.substring(3, 5);
		    
		int vremeusec = (Integer.parseInt(satback) * 60 + Integer.parseInt(minback)) * 60;
			    
		Calendar cal = Calendar.getInstance();			    
		// The offset is added to the present moment, so current seconds carry over; equal times
		// give "00:00" and an alarm due at once.
		cal.add(Calendar.SECOND, vremeusec);
		
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("alarm_message", "Poruka je u radio act!");
		
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new alarm
		// replaces the old extras and the cancel above can find it.
		sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Get the AlarmManager service
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
			    
	}
		
	/**
	 * Returns "corrupted" when startTime is null. Otherwise the millisecond difference is
	 * formatted as a clock time in UTC, so no zone offset is added and only hours and minutes
	 * within one day are kept; a negative difference wraps to the next day.
	 */
	public static String getDifference(Date startTime, Date endTime) {
		String s = "";
		if (startTime == null) {
		     s = "corrupted";
		}
		else {
			Calendar startDateTime = Calendar.getInstance(); 
			startDateTime.setTime(startTime);
			Calendar endDateTime = Calendar.getInstance(); 
		    endDateTime.setTime(endTime);
		    long milliseconds1 = startDateTime.getTimeInMillis();
		    long milliseconds2 = endDateTime.getTimeInMillis();
		    // The difference is taken between two times that carry no date part, so it lies
		    // strictly between minus one and plus one day.
		    long diff = milliseconds2 - milliseconds1;
		    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		    // Formatting in UTC makes the millisecond count read as a plain duration. For example,
		    // 27,300,000 ms gives "07:35", and -59,100,000 ms, which is 07:35 on the day before
		    // the epoch, also gives "07:35".
		    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		    Date date = new Date(diff);
		    s = simpleDateFormat.format(date);
		}
		return s;
	}
	    
	/**
	 * Stops playback through radioSwitch only if it is running, and removes the notification by
	 * passing an empty name. It then sends the task to the background instead of finishing the
	 * activity.
	 */
	protected void gasiApp() {
		Log.d("Shutdown radios", "IZLAZIM !");
		if(radioIsPlaying) {
			mothershipMenu.radioSwitch(activityItself);
		}
		postaviNotifikaciju("");
		
		moveTaskToBack(true);
	}
	
	
	    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Log.d("STATE SAVE: ", "STATE SAVE - YES");
	}
	
	/**
	 * Starts ProgramPrikaz immediately. After 200 ms, a non-cancellable progress dialog is shown
	 * on this activity and is cancelled 1500 ms later.
	 */
	private void prikaziProgram() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				mprogram.setImageResource(R.drawable.program); 
				mDialog1 = new ProgressDialog(radioAct.this);
				mDialog1.setMessage(getString(R.string.lista_se_u_itava_));
				mDialog1.setIndeterminate(true);
				mDialog1.setCancelable(false);
				mDialog1.show();
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mDialog1.cancel();
					}
				}, 1500);
			}
		}, 200);
		
		Intent i = new Intent(this, ProgramPrikaz.class);
		startActivityForResult(i, 0);		    		
	}
	
	private void prikaziInfo() {
		Intent i = new Intent(this, PrikaziInfo.class);
		startActivityForResult(i, 0);		
	}
	
	private void prikaziPokrivenost() {
		Intent i = new Intent(this, Pokrivenost2.class);
		startActivityForResult(i, 0);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
    	// Any child started with request code 0 can close this screen by returning 1000. The code
    	// then cancels the notification, passes 1000 on to its own caller, stops the stream and
    	// finishes; other results are ignored.
    	if (requestCode == 0 && resultCode == 1000) {

			mNotificationManager.cancel(NOTIFICATION_ID);
			setResult(1000);
			stopService(serviceIntent);
			finish();
    	}
	}
	
	/**
	 * Back sends the task to the background instead of closing, and the volume keys go through
	 * podesiSeekBar so the slider follows. These three keys return true; every other key returns
	 * false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dogadjaj = false;
	    switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	    		dogadjaj = true;
	    		moveTaskToBack(true);
	    		break;
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	    		dogadjaj = true;
	    		podesiSeekBar(0);
	    		break;
	    	case KeyEvent.KEYCODE_VOLUME_UP:	
	    		dogadjaj = true;
	    		podesiSeekBar(1);
	    		break;
	    	default:
			return dogadjaj;
	    }
		return dogadjaj;
	}
	
	public static class Item {
		public final String text;
		public final int icon;
		
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
    /**
     * Code 10001 runs ugasiRadioServis and shows a modal notice whose OK button restores the play
     * image. Code 10002 shows a toast confirming a sent message, and other codes are ignored.
     */
    public class MessageHandling extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == 10001) {
    			ugasiRadioServis();
    			alertBuilder = new AlertDialog.Builder(activityItself);
				alertBuilder.setMessage("Radio strim je trenutno nedostupan. Molimo Vas pokusajte ponovo.")
	   			       .setCancelable(false)
	   			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   			           public void onClick(DialogInterface dialog, int id) {		            		   
	   			               switchPlayStopIcon(true);
	   			               dialog.cancel();
	   			           }
	   			       });
				AlertDialog alert = alertBuilder.create();
				alert.show();
    		}
    		if(msg.what == 10002) {
    			Toast.makeText(activityItself.getBaseContext(),
        				"Vaša poruka je uspešno poslata.",
        				Toast.LENGTH_LONG).show();
    		}
    	}
    }
    
    /**
     * Each HANDLER_FLIPPER message advances the flipper by one view; ViewFlipper's showNext wraps
     * from the last picture to the first.
     */
    public class FlipperHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == HANDLER_FLIPPER) {
    			slikaEmisijeFlipper.showNext();
    		}
    	}
    }
    
    @Override
    protected void onStart() {
    	super.onStart();  

    	// The icon is synced only when RadioService.playUrl holds more than one character, meaning
    	// a stream address has been set.
    	if(RadioService.playUrl!=null && RadioService.playUrl.length()>1) {
    		
    		if(radioIsPlaying) switchPlayStopIcon(false);
    		else switchPlayStopIcon(true);
    	}
    }
    
}
