/*
 * Shows a radio station's weekly program: it downloads the station's schedule feed, builds a list
 * of shows for one day, and lets the user step between days with arrow images or horizontal
 * swipes. The field brojdana holds the current day (Monday 1 to Sunday 7). getMyDay seeds it from
 * today, promenidan moves and wraps it, and getKojiJeDan turns it into the lowercase tag name that
 * readXML looks up in the feed, updating the day label as it goes. readXML rebuilds four parallel
 * lists and a fresh LazyAdapter on every call, folding all "s press" entries into a single row.
 * The menu views are handed to mothership, and helper methods start the streaming service, a sleep
 * timer, a wake-up alarm or the picture screens; a child result of 1000 closes this screen with
 * the same result.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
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

public class ProgramPrikaz extends Activity
{
	/*Radi navigacije na listi strelicama, brojdana definise koji je dan u pitanju 1=ponedeljak..7=nedelja*/
	private  int brojdana = 1;

	/*Za alarm budjenja*/
	AlarmManager am;
	/**
	 * Kept so that the next postaviAlarmZaBudjenje call can cancel the alarm set by the previous
	 * one; am and sender stay null until the first alarm is set.
	 */
	PendingIntent sender;
	/**
	 * The current time and the requested wake-up time, each parsed as HH:mm with no date part,
	 * then passed to radioAct.getDifference.
	 */
	Date date1;
	Date date2;
	static String pozvaoTimePick;

	/*Za dinamicku napunjenost liste!*/
	LazyAdapter adapter;
	/**
	 * Parallel lists with one element per row: image URL, show name, "Od: start - end" text and
	 * show id. readXML replaces all four on each load.
	 */
	ArrayList<String> arjSlike;
	ArrayList<String> arjNaziv;
	ArrayList<String> arjVreme;
	ArrayList<String> arjID;
	ListView list;
	ImageView idanpre,idanposle;
	/**
	 * Text of the most recent feed fetch that did not return the error message.
	 */
	String xml;
	private ProgressDialog mDialog1;
    //Swipe
    private static final int SWIPE_MIN_DISTANCE = 100;
    /**
     * Swipe limits in pixels and pixels per second: a fling counts only if horizontal travel
     * exceeds 100, horizontal speed exceeds 100, and vertical drift stays within 300.
     */
    private static final int SWIPE_MAX_OFF_PATH = 300;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    protected MyGestureListener myGestureListener;
    String dan;
    TextView tDan;
    //---------------------------------------------------------------------------------------------------------------
    // Meni - Navigacija
    //---------------------------------------------------------------------------------------------------------------

    
	
	
    // Bottom meni sa logicama
    private ImageView gasi=null;
    private ImageView home=null;
    private ImageView stanica=null;
    private ImageView sendSms=null;
    private ImageView callMe=null;
    private ImageView showPlay=null;
    private ImageView obavestenja=null;
    private ImageView zajednica=null;
    
	// Top meni sa logicama
    private ImageView mprogram=null;
    private ImageView mpokrivenost=null;
    private ImageView mslika=null;
    private ImageView mcontact=null;
    private ImageView minfo=null;
    
    // Bottom meni distalni
    private ImageView meniDole1;
    private ImageView meniDole2;
    private ImageView meniDole3;
    private ImageView meniDole3na2=null;
    private ImageView meniDole4na3=null;
    private ImageView meniDole4;
    private ImageView iNazad;
    
	private RelativeLayout head;

	

	
    
    /**
     * Sixteen separator images; in this class they are only looked up in onCreate and handed on to
     * mothership.
     */
    private ImageView 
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
	separator16;
    
    //---------------------------------------------------------------------------------------------------------------
    // Kraj deklaracije menija
    //---------------------------------------------------------------------------------------------------------------


  //---------------------------------------------------------------------------------------------------------------
    // Navigacija
    //---------------------------------------------------------------------------------------------------------------
    private mothership mothershipMenu=null;
    	

	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be inflated before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.layprogram);
		
		//---------------------------------------------------------------------------------------------------------------
        // Nacifravanje menija
        //---------------------------------------------------------------------------------------------------------------
        
        //Prepoznavanje bottom menija
    	LinearLayout meni1 =(LinearLayout) findViewById(R.id.bottommenu1);
    	ImageView mgasi=(ImageView) findViewById(R.id.mgasi); 
    	
       	head=(RelativeLayout) findViewById(R.id.header);
    	
    	
    	separator1=(ImageView) findViewById(R.id.separator1);
    	separator2=(ImageView) findViewById(R.id.separator2);
    	separator3=(ImageView) findViewById(R.id.separator3);
    	separator4=(ImageView) findViewById(R.id.separator4);
    	separator5=(ImageView) findViewById(R.id.separator5);
    	separator6=(ImageView) findViewById(R.id.separator6);
    	separator7=(ImageView) findViewById(R.id.separator7);
    	separator8=(ImageView) findViewById(R.id.separator8);
    	separator9=(ImageView) findViewById(R.id.separator9);
    	separator10=(ImageView) findViewById(R.id.separator10);
    	separator11=(ImageView) findViewById(R.id.separator11);
    	separator12=(ImageView) findViewById(R.id.separator12);
    	separator13=(ImageView) findViewById(R.id.separator13);
    	separator14=(ImageView) findViewById(R.id.separator14);
    	separator15=(ImageView) findViewById(R.id.separator15);
    	separator16=(ImageView) findViewById(R.id.separator16);
    	
    	//Postavljanje ikona 
    	gasi=(ImageView) findViewById(R.id.imgGasi);
     	home=(ImageView) findViewById(R.id.imgHome);
     	stanica=(ImageView) findViewById(R.id.imgStanice);
     	sendSms=(ImageView) findViewById(R.id.imgSendSms);
     	callMe=(ImageView) findViewById(R.id.imgCall);
     	showPlay=(ImageView) findViewById(R.id.imgPLista);
     	obavestenja=(ImageView) findViewById(R.id.imgObavestenja);
     	zajednica=(ImageView) findViewById(R.id.imgCommumity);
    	
     	//Postavljanje ikona gornji meni
     	mprogram=(ImageView) findViewById(R.id.mprogram);
     	mpokrivenost=(ImageView) findViewById(R.id.mpokrivenost);
     	mslika=(ImageView) findViewById(R.id.mslika);
     	mcontact=(ImageView) findViewById(R.id.mcontact);
     	minfo=(ImageView) findViewById(R.id.minfo);
     	// Together with the local class name, these views are passed to the mothership built just
     	// below; its navigacioniMeni is called only at the end of onCreate.
     	iNazad=(ImageView) findViewById(R.id.imgNazad);
     	
     	//Instanciranje klase mothership da bi se iskoristile sve fje do kojih se dolazi dole iz menija
     	mothershipMenu=new mothership(
        		meni1,mgasi,head,
        		separator1,	separator2,	separator3,	separator4,	separator5,	separator6,	separator7,	separator8,	separator9,
        		separator10,separator11,separator12,separator13,separator14,separator15,separator16,gasi,home,
        		stanica,sendSms,callMe,showPlay,obavestenja,zajednica,
        		mpokrivenost,mslika,mcontact,minfo,mprogram,this.getLocalClassName(), iNazad);
        
        //---------------------------------------------------------------------------------------------------------------
        // Kraj Nacifravanja menija
        //---------------------------------------------------------------------------------------------------------------

     	list = (ListView)findViewById(R.id.list);
     	
     	//----------------------------------------------------------------------
     	//Dogadjaji za liste
     	tDan=(TextView) findViewById(R.id.textViewDan);
     	String s;
     	// getMyDay returns the literal itself, so the identity comparison matches on Thursdays,
     	// and the label then comes from a string resource instead.
     	if(getMyDay()=="cetvrtak")
     		s=getString(R.string._etvrtak);
     	else
     		s=getMyDay();
     	// getMyDay runs once or twice above and again for the readXML call below. Each call resets
     	// brojdana to today, so arrows and swipes start from the current day.
     	tDan.setText(s);
     	//Swipe ****************************************
     	
     	 myGestureListener = new MyGestureListener(this);
         // The same listener object also serves onTouchEvent, so swipes on the list and on the
         // rest of the screen go through one GestureDetector.
         list.setOnTouchListener(myGestureListener);
         //*****************************************************
        	
         
		
     	readXML(getMyDay().toLowerCase());
     	
     	// The left arrow steps back a day and the right arrow forward. Both go through promenidan,
     	// which fetches and parses the feed again for the new day.
     	idanpre=(ImageView) findViewById(R.id.danpre);
     	idanpre.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				promenidan(0);
				
				
			}});
     	idanposle=(ImageView) findViewById(R.id.danposle);
     	idanposle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				promenidan(1);

				
			}});
	
        // finish does not return from onCreate, so this call still runs if readXML closed the
        // screen after a failed fetch.
        mothershipMenu.navigacioniMeni();



	}
	

	//---------------------------------------------------------------------------------------------------------------
    // Pozivanje pokretanja streaming servisa
    //---------------------------------------------------------------------------------------------------------------
    protected void pokreniServis()
    {
	    // One retry on any exception; if the second start also throws, the exception leaves this
	    // method.
	    try
	    {
	    	startService(radioAct.serviceIntent);
	    }    
	    catch(Exception e)
	    {
	    	startService(radioAct.serviceIntent);
	    } 
    }
    //---------------------------------------------------------------------------------------------------------------
    // Kraj Pozivanje pokretanja streaming servisa
    //---------------------------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------------------------
    // Tajmer za gasenje radia
    //---------------------------------------------------------------------------------------------------------------
	protected void pokreniSleep(int vreme)
	{
		// Minutes to milliseconds, e.g. 30 becomes 30*60*1000 = 1,800,000 ms. The int overflows
		// only past about 35,791 minutes.
		final int gasiza=vreme*60*1000;
		try
	    {
			  // The per-second tick does nothing; only onFinish matters. The timer is not kept in
			  // a field, so this class holds no handle to it.
			  new CountDownTimer(gasiza, 1000) 
			  {
				     public void onTick(long millisUntilFinished) 
				     {
				     }
				     public void onFinish() 
				     {
					 	// Stops the stream, then returns result 1000. A parent that reacts to 1000
					 	// the way onActivityResult here does will close too, so the whole stack
					 	// unwinds.
					 	stopService(radioAct.serviceIntent);
					    setResult(1000);
					    finish();
				     }
			  }.start();
	    }    
	    catch(Exception e)
	    {
	    	
	    } 
	}
    //---------------------------------------------------------------------------------------------------------------
    // Kraj Tajmer za gasenje radia
    //---------------------------------------------------------------------------------------------------------------
    
    //---------------------------------------------------------------------------------------------------------------
    // Kod za time timepicker i postavljanje budjenja
    //---------------------------------------------------------------------------------------------------------------
	protected void postaviAlarmZaBudjenje(int mHour,int mMinute)
	{
		
		
		try
		{
			// On the first call am and sender are still null; the resulting exception is caught,
			// so there is simply nothing to cancel.
			am.cancel(sender);

		}
		catch(Exception e)
    	{
			//alarm manager nema
    	}
		
		
		
		Calendar now= Calendar.getInstance(); 
		
        int sati=now.get(Calendar.HOUR_OF_DAY);
        int minuti=now.get(Calendar.MINUTE);
		
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        try
		{
			// Both times are parsed on the same default date, so only hours and minutes differ; a
			// parse failure leaves the field at its earlier value.
			date1 = format.parse(Integer.toString(sati)+":"+Integer.toString(minuti));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        try
		{
			date2 = format.parse(Integer.toString(mHour)+":"+Integer.toString(mMinute));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        
		// The result is read by position: characters 0-1 as hours and 3-4 as minutes, so it must
		// have the shape HH?MM.
		String vremeback=radioAct.getDifference(date1,date2);
		
		String satback=vremeback.substring(0, 2);
        String minback=vremeback.substring(3,5);
        
		int vremeusec=0;
		int sekundi,minuti1,sati1;
		sekundi=0;
		minuti1=Integer.parseInt(minback);
		sati1=Integer.parseInt(satback);
		// Converts to whole minutes, then seconds. For example, "02:30" gives 2*60+30 = 150
		// minutes and 150*60 = 9000 seconds.
		minuti1=60*sati1+minuti1;
		vremeusec=minuti1*60+sekundi;
		
		//Namestam u sekundama
		Calendar cal = Calendar.getInstance();
		// The offset is added to the full current time, seconds included, so the alarm fires that
		// many seconds from now.
		cal.add(Calendar.SECOND, vremeusec);
		
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("alarm_message", "Poruka je u radio act!");
        // In reality, you would want to have a static variable for the request code instead of 192837
        sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the AlarmManager service
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. Reusing request code 192837 with FLAG_UPDATE_CURRENT keeps
        // one PendingIntent and refreshes its extras.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

	}
	//---------------------------------------------------------------------------------------------------------------
    // Kraj Kod za time timepicker i postavljanje budjenja
    //---------------------------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------------------------
    // Kod Pokretanje kamere i slike
    //---------------------------------------------------------------------------------------------------------------
    protected void pokreniZaSliku(int which)
	{
		// 0 opens the camera screen and 1 the picture-sending screen; any other value does
		// nothing. Both use request code 0, so their results arrive in onActivityResult.
		switch(which)
		{
		
		case 0:
			Intent ii=new Intent(this,cameraAct.class);
			startActivityForResult(ii,0);
			break;
		case 1:
			Intent iii=new Intent(this,PosaljiSliku.class);
			startActivityForResult(iii,0);
			break;
		default:
			break;
		}
	}
    //---------------------------------------------------------------------------------------------------------------
    // Kraj Kod Pokretanje kamere i slike
    //---------------------------------------------------------------------------------------------------------------
    @Override  
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		
		// Every child started here uses request code 0. A result of 1000 from any of them is
		// passed upward and this screen closes.
		if(requestCode==0)
		{
			if(resultCode==1000)
			{
				setResult(1000);
				finish();
			}
		}
	}
    
    /**
     * Maps Calendar.DAY_OF_WEEK (1 is Sunday) to a display name and, as a side effect, sets
     * brojdana on the Monday-first scale. For example, Sunday gives brojdana 7. Values outside 1
     * to 7 return null and leave brojdana unchanged.
     */
    public String getMyDay()
	{
		String danas=null;
		Calendar now= Calendar.getInstance(); 
        int dan=now.get(Calendar.DAY_OF_WEEK);
        
        switch(dan)
        {
        case 1:
        	danas="Nedelja";
        	brojdana=7;
        	break;
        case 2:
        	danas="Ponedeljak";
        	brojdana=1;
        	break;
        case 3:
        	danas="Utorak";
        	brojdana=2;
        	break;
        case 4:
        	danas="Sreda";
        	brojdana=3;
        	break;
        case 5:
        	danas="cetvrtak";
        	brojdana=4;
        	break;
        case 6:
        	danas="Petak";
        	brojdana=5;
        	break;
        case 7:
        	danas="Subota";
        	brojdana=6;
        	break;
        default:
        	break;
          
        }
		return danas;
	}
	

    
/*
     * Ucitava semu programa za zadati dan i puni listu emisija
     * */
    protected void readXML(String dan)
    {
        Log.d("RadioSkracenica je:",SplashActivity.radioSkraceno);
    	arjSlike=new ArrayList<String>();
    	arjNaziv=new ArrayList<String>();
    	arjVreme=new ArrayList<String>();
    	arjID=new ArrayList<String>();
        
        // The station code set by SplashActivity picks the feed URL. Each check is independent, so
        // the last one that matches wins.
        String radioXML="";
        if(SplashActivity.radioSkraceno =="rs" )
        {
            radioXML="http://www.feed-host.example/feed.php?action=shema";
        }
        if(SplashActivity.radioSkraceno=="gradski")
        {
            radioXML="http://www.feed-host.example/feed.php?action=shema&radio=gradski";
        }
        if(SplashActivity.radioSkraceno=="pingvin")
        {
            radioXML="http://www.feed-host.example/feed.php?action=shema&radio=pingvin";
        }
        Log.d("XML seme je: ",radioXML);
    	// getXML returns either the feed text or a fixed error message, and success is recognised
    	// only by that exact message being absent.
    	String line = XMLfunctions.getXML(radioXML);
    	// Only a successful fetch is parsed; a failed one closes the screen. The selected station's
    	// schedule stays out of SplashActivity.xmlSema/xmlDoc, Radio S's cache (radioAct, NotifService).
    	if(!line.equals("Feed nije dostupan ! ERROR 404 !"))
    	{
    		xml=line;
    	}
        else
    	{
    		Toast toast=Toast.makeText(getBaseContext(),line,Toast.LENGTH_LONG);
    		toast.show();
    		finish();
    		return;
    	}
    	
        // The day tag must match the lowercase name exactly. Only the first element with that tag
        // is read, and its "emisija" children become the rows.
        NodeList nodDan=XMLfunctions.XMLfromString(xml).getElementsByTagName(dan);
        Element eDan=(Element)nodDan.item(0);
        NodeList nodes = eDan.getElementsByTagName("emisija");
        String eId=null, eVreme ="",eNaziv=null,eSlika=null;
        int brojoduzimanja=0;
        for (int i = 0; i < nodes.getLength(); i++)
        {
    		Element e = (Element)nodes.item(i);
    		// Shows whose name starts with "s press" (any case) are not listed one by one; they
    		// are collapsed into a single combined row.
    		if(!XMLfunctions.getValue(e, "naziv").toLowerCase().startsWith("s press"))
    		{
    			arjSlike.add(XMLfunctions.getValue(e, "slikaURL"));
    			arjNaziv.add(XMLfunctions.getValue(e, "naziv"));
    			arjVreme.add("Od: "+XMLfunctions.getValue(e, "vremepocetka")+ " - "+ XMLfunctions.getValue(e, "vremezavrsetka"));
    			arjID.add(XMLfunctions.getValue(e, "idbroj"));
    		}
    		else
    		{
    			brojoduzimanja++;
    			// Only the first press entry supplies the image, name and id. Its time text is
    			// fixed: every two hours on Saturday, every hour on other days.
    			if(eVreme=="")//da bi se uzela samo prva vrednost!
    			{
    				if(dan.toLowerCase().startsWith("sub"))//Samo subotom na svaka dva sata!
    					eVreme="Od: 08:00 - 16:00 na svaka 2 sat";
    				else
    					eVreme="Od: 07:00 - 22:00 na svaki sat";
    				
    				eSlika=XMLfunctions.getValue(e, "slikaURL");
        			eNaziv=XMLfunctions.getValue(e, "naziv");
        			eId=XMLfunctions.getValue(e, "idbroj");
        			
        			// Undoes the count for the one press entry that survives as the combined row,
        			// so brojoduzimanja ends as press entries minus one.
        			brojoduzimanja--;
	    		}
    		}
    		
		    // The combined row is added when the loop reaches the last node, whatever that node
		    // is, so it always ends up at the bottom of the list.
		    if(i == nodes.getLength()-1 &&eVreme!="")
		    {
		    	arjSlike.add(eSlika);
    			arjNaziv.add(eNaziv);
    			arjVreme.add(eVreme);
    			arjID.add(eId);
		    }
    	
        }
        
        // Array size matches the list size. For example, 10 nodes with 4 press entries give 6
        // normal rows plus 1 combined row, and brojoduzimanja is 3, so 10-3 = 7. With no press
        // entries the size is the node count.
        String[] mSlike = new String[nodes.getLength()-brojoduzimanja];
	    String[] mNaziv = new String[nodes.getLength()-brojoduzimanja];
		String[] mVreme = new String[nodes.getLength()-brojoduzimanja];
		String[] mID = new String[nodes.getLength()-brojoduzimanja];
		
	    arjSlike.toArray(mSlike);
	    arjNaziv.toArray(mNaziv);
	    arjVreme.toArray(mVreme);
	    arjID.toArray(mID);

     // Each load creates a new adapter, and tapping a row through naKlik opens the show screen.
     adapter=new LazyAdapter(this,mSlike,mNaziv,mVreme,mID)
	    {
			@Override
			public void naKlik()
			{
				prikaziEmisiju();
			}  
	    };     
	    list.setAdapter(adapter);
        
	    //Da izgleda lepo lsita sa animacijama
	    AnimationSet set = new AnimationSet(true);
	    // Each row fades in over 100 ms while sliding down from one row height above over 200 ms.
	    // A delay of 0.5 of the set's 200 ms staggers rows by 100 ms.
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(100);
	    set.addAnimation(animation);
	
	    animation = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	        0.0f, Animation.RELATIVE_TO_SELF, -1f,
	        Animation.RELATIVE_TO_SELF, 0.0f        
	   );
	    animation.setDuration(200);
	    set.addAnimation(animation); 
	    LayoutAnimationController controller =
	        new LayoutAnimationController(set, 0.5f);
	    list.setLayoutAnimation(controller);
	    //Od tad da lepo izgleda lista....
    }
	/**
	 * Uses request code 0 and attaches no data about the chosen show, so a 1000 result from that
	 * screen also closes this one.
	 */
	protected void prikaziEmisiju()
	{
		Intent mainIntent = new Intent(this, PrikazEmisije.class);
		ProgramPrikaz.this.startActivityForResult(mainIntent, 0);
	}


	@Override
	 public boolean onTouchEvent(MotionEvent event){
	 // Touches outside the list reach the same detector, so swipes work across the whole screen.
	 return myGestureListener.getDetector().onTouchEvent(event);
	 } 
    
    /**
     * Turns flings into day changes and confirmed single taps into opening the show screen.
     * onTouch forwards raw events to the detector.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener 
    {

    	 GestureDetector gDetector;
         Context context;

        public MyGestureListener() {
        }

        public MyGestureListener(Context context) {
            this(context, null);
        }

        /**
         * When no detector is given, one is built with this listener as its callback. The
         * no-argument constructor leaves gDetector null.
         */
        public MyGestureListener(Context context, GestureDetector gDetector) {
            if (gDetector == null)
                gDetector = new GestureDetector(context, this);

            this.context = context;
            this.gDetector = gDetector;
          

        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
        {
        	boolean result = false;
            try {
                // Mostly vertical movements are rejected before any distance check, so list
                // scrolling does not change the day.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                	// A right-to-left fling moves to the next day and a left-to-right fling to the
                	// previous. Any exception, for example from a null start event, is swallowed.
                	promenidan(1);

                }
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                	promenidan(0);
                }
            } catch (Exception e) {
            }
            // Returns the superclass result instead of reporting whether a day change happened.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
        	prikaziEmisiju();
            // Opens the show screen for any confirmed tap the detector sees on the list or the
            // screen.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gDetector.onTouchEvent(event);
        }

        public GestureDetector getDetector() {
            return gDetector;
        }


    }
   /**
    * 0 means previous day and 1 means next; other values are ignored. brojdana wraps within 1 to
    * 7, e.g. Monday (1) back gives 0, which wraps to Sunday (7).
    */
   public void promenidan(int i)
   {
	   switch(i)
	   {
	   case 0:	   
	    	brojdana--;
	    	if(brojdana==0)
	    		brojdana=7;
	    	readXML(getKojiJeDan());
	    	break;
	   case 1:
		   	brojdana++;
			if(brojdana==8)
	    		brojdana=1;
	    	readXML(getKojiJeDan());
			break;
	   }
   }
	/**
	 * Returns the lowercase feed tag for brojdana and updates the day label; an out-of-range value
	 * returns null and leaves the label as it was.
	 */
	private String getKojiJeDan()
	{
		String danas=null;
        switch(brojdana)
        {
        case 1:
        	danas="ponedeljak";
        	tDan.setText("Ponedeljak");
        	break;
        case 2:
        	danas="utorak";
        	tDan.setText("Utorak");
        	break;
        case 3:
        	danas="sreda";
        	tDan.setText("Sreda");
        	break;
        case 4:
        	danas="cetvrtak";
        	tDan.setText(R.string.cetvrtak);
        	break;
        case 5:
        	danas="petak";
        	tDan.setText("Petak");
        	break;
        case 6:
        	danas="subota";
        	tDan.setText("Subota");
        	break;
        case 7:
        	danas="nedelja"; 
        	tDan.setText("Nedelja");
        	break;
        default:
        	break;
          
        }
		return danas;
	}
	
	

	@Override
	public void onDestroy()
	{
		// Stops the image loader's thread and detaches the adapter before the activity is torn
		// down. There is no adapter when the first feed failed and the screen closed.
		if(adapter!=null) adapter.imageLoader.stopThread();
		list.setAdapter(null);
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	    // Hands this activity to mothership on every return to the foreground, not just on first
	    // creation.
	    mothership.turnRadioOnFromAlarmService(this);
	}

}
