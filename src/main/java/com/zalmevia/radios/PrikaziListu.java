package com.zalmevia.radios;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmevia.radios.extendables.mothership;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrikaziListu extends ListActivity{

	ArrayList <String> arjLista;
	ImageView iNazad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.listapesama);
    	String xml = "";
    	try {
    	    arjLista = new ArrayList<String>();
    		String line = XMLfunctions.getXML("http://www.radio.example/feed.php");
    		// finish() does not end this method; the code below still runs with xml left empty.
    		if(line.equals("Feed nije dostupan ! ERROR 404 !")){
                Toast.makeText(getBaseContext(), line, Toast.LENGTH_LONG ).show();
                finish();
    		}
    		else {
    			xml = line;
    		}
    		
    		
            //replace &amp; with and to read xml
            //else it will give error
           	  xml = xml.replace("&amp;", "and");
           	
    	
    	//get a DOM object
    		Document doc = XMLfunctions.XMLfromString(xml); 	
    	//get the root node
    		Element e = (Element)doc.getElementsByTagName("xml").item(0);
    		// Count is the declared brojpesama capped by the number of song elements under the
    		// root, all but brojpesama itself; 50 declared with 11 elements gives 10.
    		int brojpesama = Math.min(Integer.parseInt(XMLfunctions.getValue(e, "brojpesama")),
    				e.getElementsByTagName("*").getLength() - 1);
    		
    		for(int i = 0; i < brojpesama; i++){
    		// Entries are numbered from 1 while tags start at pesma0.
    		arjLista.add(Integer.toString(i + 1) + ". "+ XMLfunctions.getValue(e, "pesma" + Integer.toString(i)));
    		}
    		
    		String[] Mlista = new String[brojpesama];
    		arjLista.toArray(Mlista);
    		
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Mlista);
		    setListAdapter(adapter);

	    } catch(Exception e)
	    {
		 // Any failure, including a non-numeric brojpesama, shows this message and closes the
		 // screen.
		 Toast.makeText(getBaseContext(), "Lista nije dostupna", Toast.LENGTH_LONG ).show();
		 finish();
	    }
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		mothership.turnRadioOnFromAlarmService(this);
	}
}
