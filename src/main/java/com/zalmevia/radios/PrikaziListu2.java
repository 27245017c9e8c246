/*
 * Shows a numbered list of recently played songs for the station code in
 * SplashActivity.radioSkraceno. The list is fetched as XML on a background thread and handed to
 * the list view on the UI thread. onCreate builds the navigation menu, shows a one-second spinner,
 * attaches an empty adapter and starts ucitajPesme on a new thread. ucitajPesme fills the pesme
 * field and posts returnRes, which copies pesme into the adapter or closes the screen when nothing
 * loaded. The other protected methods start the radio service, run a sleep timer that stops it,
 * set a wake-up alarm from an hour and minute, and open the photo screens, finishing with result
 * 1000 when a child screen returns it.
 */
package com.zalmevia.radios;

import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.radios.extendables.mothership;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrikaziListu2 extends ListActivity {
	
	/**
	 * Replaced by a new list on the background thread in ucitajPesme, then read on the UI thread
	 * by returnRes.
	 */
	private ArrayList<Pesma> pesme = null;
    private PesmaAdapter m_adapter;
    private Runnable ucitavanjePesama;
    private ImageView callMe,separator13,separator14,separator15,separator16,gasi;
    private ImageView home, stanica, sendSms, showPlay, obavestenja, zajednica, mpokrivenost, mslika, mcontact, minfo, mprogram;
    private ImageView separator1, separator2, separator3, separator4, separator5, separator6, separator7, separator8, separator9, separator10, separator11, separator12;
    private ImageView meniDole1, meniDole2, meniDole3, meniDole4,iNazad;
    private ImageView meniDole3na2 = null;
    private ImageView meniDole4na3 = null;
    private RelativeLayout head;
	/**
	 * am, date1, date2 and sender are set by postaviAlarmZaBudjenje; sender is kept so the next
	 * call can cancel the earlier alarm.
	 */
	AlarmManager am;
	Date date1, date2;
	PendingIntent sender;
	private mothership mothershipMenu = null;
	static String pozvaoTimePick;
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listapesama);
        
    	LinearLayout meni1=(LinearLayout)findViewById(R.id.bottommenu1);
    	ImageView mgasi=(ImageView)findViewById(R.id.mgasi);
    	
		head=(RelativeLayout)findViewById(R.id.header);
		separator1=(ImageView)findViewById(R.id.separator1);
		separator2=(ImageView)findViewById(R.id.separator2);
		separator3=(ImageView)findViewById(R.id.separator3);
		separator4=(ImageView)findViewById(R.id.separator4);
		separator5=(ImageView)findViewById(R.id.separator5);
		separator6=(ImageView)findViewById(R.id.separator6);
		separator7=(ImageView)findViewById(R.id.separator7);
		separator8=(ImageView)findViewById(R.id.separator8);
		separator9=(ImageView)findViewById(R.id.separator9);
		separator10=(ImageView)findViewById(R.id.separator10);
		separator11=(ImageView)findViewById(R.id.separator11);
		separator12=(ImageView)findViewById(R.id.separator12);
		separator13 = (ImageView) findViewById(R.id.separator13);
		separator14 = (ImageView) findViewById(R.id.separator14);
		separator15 = (ImageView) findViewById(R.id.separator15);
		separator16 = (ImageView) findViewById(R.id.separator16);
		gasi=(ImageView)findViewById(R.id.imgGasi);
		home=(ImageView)findViewById(R.id.imgHome);
		stanica=(ImageView)findViewById(R.id.imgStanice);
		sendSms=(ImageView)findViewById(R.id.imgSendSms);
		callMe=(ImageView)findViewById(R.id.imgCall);
		showPlay=(ImageView)findViewById(R.id.imgPLista);
		obavestenja=(ImageView)findViewById(R.id.imgObavestenja);
		zajednica=(ImageView)findViewById(R.id.imgCommumity);
		mprogram=(ImageView)findViewById(R.id.mprogram);
		mpokrivenost=(ImageView)findViewById(R.id.mpokrivenost);
		mslika=(ImageView)findViewById(R.id.mslika);
		mcontact=(ImageView)findViewById(R.id.mcontact);
		minfo=(ImageView)findViewById(R.id.minfo);
		iNazad=(ImageView)findViewById(R.id.imgNazad);
    	
    	
    	// Hands every header, separator and menu view and this activity's local class name to
    	// mothership; navigacioniMeni is called on it at the end of onCreate.
    	mothershipMenu=new mothership(meni1, mgasi,head, separator1, separator2, separator3, separator4, 
    			separator5, separator6, separator7, separator8, separator9, 
    			separator10, separator11, separator12,separator13,separator14,separator15,separator16, gasi, 
    			home, stanica, sendSms, callMe, showPlay, obavestenja, zajednica,
    			mpokrivenost, mslika, mcontact, minfo, mprogram, getLocalClassName(),iNazad);

        // The spinner is not tied to the load: the handler below closes it after one second
        // whether or not ucitajPesme has finished.
        ProgressDialog mDialog1 = new ProgressDialog(PrikaziListu2.this);
        mDialog1.setMessage(getString(R.string.lista_se_u_itava_)); // Setting Message
        mDialog1.setIndeterminate(true); // Progress Dialog Style Spinner
        mDialog1.setCancelable(false); // Progress Dialog Not Cancelable
        mDialog1.show(); // Display Progress Dialog
        
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog1.cancel();
            	
            }
        }, 1000);
    	

	        // The adapter keeps this first list even after ucitajPesme points pesme at a new one,
	        // so loaded rows reach the screen only through returnRes adding them.
	        pesme = new ArrayList<Pesma>();
	        this.m_adapter = new PesmaAdapter(this, R.layout.customprogramlist2, pesme);
	        setListAdapter(this.m_adapter);
	
	        ucitavanjePesama = new Runnable(){
	            public void run() {
	                ucitajPesme();
	            }
	        };
        // The network load runs off the UI thread; ucitajPesme posts its result back with
        // runOnUiThread.
        Thread thread =  new Thread(null, ucitavanjePesama, "MyBackground");
        thread.start();
        
        
        
        mothershipMenu.navigacioniMeni();

	
    }


	
/**
 * Holds one display string, which ucitajPesme builds from a song's name and start time joined by a
 * newline.
 */
public class Pesma{
		
		private String naziv;
		
		
		public String getNaziv() { return naziv; }
		/**
		 * Restores "&" from the marker that ucitajPesme puts in place of escaped ampersands.
		 */
		public void setNaziv(String naziv) {this.naziv = naziv.replace("1and1", "&");}

		

	}
	
	
	
	/**
	 * Runs on the UI thread after ucitajPesme. Because the adapter still wraps the original list,
	 * each loaded song is added one by one. When pesme is null or empty, a toast is shown and the
	 * activity closes.
	 */
	private Runnable returnRes = new Runnable() {
       
		public void run() {
            if(pesme != null && pesme.size() > 0){
                m_adapter.notifyDataSetChanged();
                for(int i=0;i<pesme.size();i++)
                m_adapter.add(pesme.get(i));
            }else{
                Toast.makeText(PrikaziListu2.this.getBaseContext(), "Lista nije dostupna", Toast.LENGTH_LONG).show();
                finish();
            }
            m_adapter.notifyDataSetChanged();
            
        }
    };
    
    
   

/**
 * items is the same list given to super, so items.get(position) sees the rows that returnRes adds
 * through add().
 */
public class PesmaAdapter extends ArrayAdapter<Pesma> {

        private ArrayList<Pesma> items;

        public PesmaAdapter(Context context, int textViewResourceId, ArrayList<Pesma> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent and only when no recycled row is passed in.
                    v = vi.inflate(R.layout.customprogramlist2, null);
                }
                Pesma o = items.get(position);
                if (o != null) {
                      

                        TextView tt = (TextView) v.findViewById(R.id.toptext);
                        TextView ttbr = (TextView) v.findViewById(R.id.topbroj);
                        if (tt != null) {
                              tt.setText(o.getNaziv());
                              
                              // Pads one-digit numbers with a leading space so they line up with
                              // two-digit ones: position 0 shows " 1.", position 8 shows " 9.",
                              // position 9 shows "10.".
                              if(position<9){ttbr.setText(" " + Integer.toString(position + 1)+ ".");}
                              else{ttbr.setText(Integer.toString(position + 1)+ ".");}
                
                       }

                      
                }
                return v;
        }
}
		
		
    /**
     * If the first startService throws, the catch repeats the same call once; a second failure
     * propagates to the caller.
     */
    protected void pokreniServis(){
		try{
			startService(radioAct.serviceIntent);
		}catch(Exception e){startService(radioAct.serviceIntent);}
		
	}
    
 
	   protected void pokreniSleep(int vreme){
			
			// Minutes to milliseconds, e.g. 30 gives 30*60*1000 = 1,800,000 ms; values above 35791
			// minutes overflow int.
			int gasiza=vreme*60*1000;
		
		
			try{
				// onTick does nothing. At the end onFinish stops the radio service and closes this
				// screen with result 1000, the same code this class reacts to in onActivityResult.
				@SuppressWarnings("unused")
				CountDownTimer ct1 = new CountDownTimer(gasiza, 1000) {

							
									public void onTick(long millisUntilFinished) {
										
									}

		       	
					    			public void onFinish() {
					
					            	
					    				stopService(radioAct.serviceIntent);
					    				setResult(1000);
										finish(); 
				   
					    			}
					    		}.start();
				}catch(Exception e){}
	   }
	   
	   
	   protected void postaviAlarmZaBudjenje(int mHour2,int mMinute2){
		    
		   // Cancels the alarm from a previous call; on the first call am and sender are still
		   // null and the exception is swallowed.
		   try{am.cancel(sender);}catch(Exception e){}

		    		    
		  
		    Calendar now = Calendar.getInstance();
 	    	int sati = now.get(Calendar.HOUR_OF_DAY);
 	    	int minuti =now.get(Calendar.MINUTE);
    
 	    	// Both times are parsed with the same "HH:mm" pattern, so they share one base day and
 	    	// differ only by time of day.
 	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			
	        try {
			// Uses the current time.
			date1 = simpleDateFormat.parse(Integer.toString(sati)+":"+Integer.toString(minuti));
		} catch (ParseException e) {
			e.printStackTrace();
		}
			
	        try {
			date2 = simpleDateFormat.parse(Integer.toString(mHour2)+":"+Integer.toString(mMinute2));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		   
	        
	    	// Relies on getDifference returning text shaped like "HH:mm": characters 0-1 are hours
	    	// and 3-4 are minutes. For example, "07:30" gives (7*60+30)*60 = 27000 seconds.
	    	String vremeback = radioAct.getDifference(date1,date2);
    		String satback = vremeback.substring(0, 2);
    		String minback = vremeback.substring(3, 5);
	    	int vremeusec=(((Integer.parseInt(satback)*60)+Integer.parseInt(minback))*60);
		    Calendar cal = Calendar.getInstance();

			// Offset is added to the current moment, including its seconds: at 10:15:40 with
			// target 10:45 the difference is 30 minutes, so the alarm is set for 10:45:40.
			cal.add(Calendar.SECOND, vremeusec);
		    
			//set the intent for next the alarm
		    Intent intent = new Intent(this, AlarmReceiver.class);
		    intent.putExtra("alarm_message", "Poruka je u radio act!");
		    
		    // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each
		    // time, so setting it again replaces the earlier alarm.
		    sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    am = (AlarmManager)getSystemService(ALARM_SERVICE);
		    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),sender);
	    
	    }
	   
	   protected void pokreniZaSliku(int which){
		    	
			  // 0 opens the camera screen, 1 opens PosaljiSliku, and any other value does nothing;
			  // both use request code 0 so onActivityResult handles either.
			  switch (which){
				case 0:
					Intent i;
				i = new Intent(this, cameraAct.class);
			startActivityForResult(i,0);
	
					break;
				case 1:
					Intent i2;
					i2 = new Intent(this, PosaljiSliku.class);
					startActivityForResult(i2,0);
					break;
			  }	    	
		    	
		    	
		    }
	   
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
	       
	       if (requestCode == 0) {
	               // Result 1000 from a photo screen closes this one with the same code, passing
	               // it on to whatever started this activity.
	               if(resultCode == 1000){
	                       
	                       setResult(1000);
	                       finish();
	               }
	       }
	}   
   
    /**
     * Runs on the background thread started in onCreate and always ends by posting returnRes,
     * either after success or from the inner catch.
     */
    private void ucitajPesme(){

        try{
       	 String xml;
			 
		      xml = XMLfunctions.getXML("http://www.radiofeed.example/feed.php?pesme=1&radio="+SplashActivity.radioSkraceno);
		     
		     			    Log.d("XmL","http://www.radiofeed.example/feed.php?pesme=1&radio="+SplashActivity.radioSkraceno);
		  		      
		
		       
		         // Escaped ampersands are turned into the "1and1" marker before parsing, and
		         // Pesma.setNaziv turns the marker back into "&". Any title that really
		         // contains "1and1" is shown with "&" as well.
		         xml = xml.replace("&amp;", "1and1");
             Document doc = XMLfunctions.XMLfromString(xml);
         
   
             pesme =new ArrayList<Pesma>();
             
             
             // The song count comes from brojpesama under the xml element. Songs are elements
             // named pesma0 to pesma(count-1). A missing element or a non-numeric count throws
             // into the catch below.
             int brojpesama = Integer.parseInt(XMLfunctions.getValue((Element)doc.getElementsByTagName("xml").item(0), "brojpesama"));
             
	         
	         for(int i=0;i<brojpesama;i++){
	        	 Element es = (Element)doc.getElementsByTagName("pesma"+Integer.toString(i)).item(0);

	             Pesma o1 = new Pesma();
	             // E.g. name "A" and pocetak "12:05" give the two-line title "A\nPuštena u:
	             // 12:05".
	             o1.setNaziv(XMLfunctions.getValue(es, "name")+"\nPuštena u: "+XMLfunctions.getValue(es, "pocetak"));
	          	 pesme.add(o1);
	             
	         }
			
	         
	         
   
       } catch (Exception e) { 

            // This runs on a thread with no Looper, so new Handler() throws here. Control then
            // goes to the inner catch, which passes whatever pesme holds to returnRes.
            try { 
                Thread.sleep(100); 
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                      public void run() {
                           
                    	  Toast.makeText(PrikaziListu2.this.getBaseContext(), "Lista nije dostupna za ovu emisiju", Toast.LENGTH_LONG).show();
                    	  
                      }
                },300);
                finish();
           } catch (Exception eee) {
               runOnUiThread(returnRes);
               return;
           }
       }
            
       // Short pause before handing the parsed list to returnRes on the UI thread.
       try { 
      	 Thread.sleep(400); 
       } catch (Exception e) { 
              
       }
        runOnUiThread(returnRes);
   }



    
    @Override
    protected void onResume(){
        
        super.onResume();
        // Runs on every return to this screen, passing this activity to mothership's static
        // alarm-service check.
        mothership.turnRadioOnFromAlarmService(this);

    }
    
    
}
