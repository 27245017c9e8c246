/*
 * Shows a music news feed as a list. readXML downloads an RSS feed and rewrites each item's
 * description markup into slika and opis elements, then parses it. It copies each item's image,
 * title, text and link into four parallel arrays for a LazyAdapter. onCreate calls readXML
 * directly, so the screen finishes setting up only after the download returns. The adapter's
 * naKlik hook opens PrikazVesti; the back image closes the screen after a short delay.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.radios.extendables.mothership;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrikaziObavestenja extends Activity {
	
	ArrayList<String> arjSlike, arjNaziv, arjVreme, arjID;
	ListView list;
    LazyAdapter adapter;
    ImageView danPre, danPosle,iNazad;
    TextView tDan;
    String dan;
    int brojdana=1;
    String xml;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layprogram);
        
        list=(ListView)findViewById(R.id.list);
    	tDan=(TextView)findViewById(R.id.textViewDan);
    	tDan.setText("Vesti");
    	
    	danPre=(ImageView)findViewById(R.id.danpre);
    	danPre.setVisibility(View.GONE);
    	danPosle=(ImageView)findViewById(R.id.danposle);
    	danPosle.setVisibility(View.GONE);
    	
    	  iNazad=(ImageView)findViewById(R.id.imgNazad);		
  		iNazad.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				// The 200 ms delay lets the pressed image show before finish() closes the screen.
 				iNazad.setImageResource(R.drawable.backup);
 		    	final Handler handler=new Handler();
 		    	handler.postDelayed(new Runnable() {
 		            @Override
 		            public void run() {
 		            	iNazad.setImageResource(R.drawable.backup);
 		            	finish();
 		            }
 		        }, 200);
 			}
 		});
  		
  		
  		// The download and parse run on the UI thread, inside onCreate.
  		readXML();
    	
		
        
	}
	
	
	protected void readXML(){
		
		arjSlike = new ArrayList<String>();
    	arjNaziv = new ArrayList<String>();
    	arjVreme = new ArrayList<String>();
    	arjID = new ArrayList<String>();
    	
    	
    	
        
        xml = XMLfunctions.getXML("http://www.radiofeed.example/rss/?site=zabava&sekcija=Muzika");
        // &quot; is decoded first so encoded quotes also match the literal-quote patterns below.
        // Those replacements turn the description's image header into slika and opis tags and only
        // match that exact spacing and attribute order. Any &amp; becomes the word "and".
        xml=xml.replace("&quot;", "\"");
        xml=xml.replace("<description><![CDATA[  <img border=\"0\" width=\"90\" src=\"", "<slika>");
        xml=xml.replace("\" style=\"float:left; margin-right:10px;\" />", "</slika><opis>");
        xml=xml.replace("]]></description>", "</opis>");
        xml=xml.replace("&amp;", "and");     
   
      Document doc = XMLfunctions.XMLfromString(xml);
      NodeList nodes = doc.getElementsByTagName("item");	      
      for (int i = 0; i < nodes.getLength(); i++) {
    	  Element e = (Element)nodes.item(i);
    	  
    	  
      	  arjSlike.add(XMLfunctions.getValue(e, "slika"));
	      arjNaziv.add(XMLfunctions.getValue(e, "title"));
	      arjVreme.add(XMLfunctions.getValue(e, "opis"));
	      arjID.add(XMLfunctions.getValue(e, "link"));
	    	  
	      
      }
      
      // Arrays are sized to the node count, so toArray fills them in place, and index i in all
      // four refers to the same item.
      String mSlike[]=new String[nodes.getLength()];
      String mNaziv[]=new String[nodes.getLength()];
      String mVreme[]=new String[nodes.getLength()];
      String mID[]=new String[nodes.getLength()];
      
      arjSlike.toArray(mSlike);
      arjNaziv.toArray(mNaziv);
      arjVreme.toArray(mVreme);
      arjID.toArray(mID);
      
      
      
      
      adapter = new LazyAdapter(this, mSlike, mNaziv, mVreme, mID) {

			// Opens PrikazVesti without passing any item data.
			public void naKlik() {

				prikaziVest();

			}

		};
    	
    	list.setAdapter(adapter);
	}

    protected void prikaziVest() {

		Intent i=new Intent(this,PrikazVesti.class);
		startActivity(i);
	}
	
	
	@Override
    protected void onResume(){
        
        super.onResume();
    	mothership.turnRadioOnFromAlarmService(this);

    }
    
	
	
}
