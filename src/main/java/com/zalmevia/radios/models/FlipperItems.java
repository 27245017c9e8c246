/*
 * Builds a list of flipper entries from an XML string parsed through XmlReader. Each "xml" element
 * contributes one entry from its slikaURL image with an empty link. Each "reklama" element then
 * contributes an entry pairing its slika image with its url. Entries are kept only when the image
 * text is longer than one character.
 */
package com.zalmevia.radios.models;

import android.util.Log;

import com.zalmevia.radios.extendables.XmlReader;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FlipperItems {
    private String xml;
    private ArrayList<FlipperItem> items;

    public FlipperItems(String xml) {
        Log.d("MV", "MV: Testing XML emisije - sam xml:" + xml) ;

        // The list is created before parsing, so getItems returns a list even if parsing fails,
        // holding whatever was added before the failure.
        this.items = new ArrayList<FlipperItem>();
        this.setXml(xml);

        XmlReader reader;
        reader = new XmlReader(xml);
        Document doc = reader.getDoc();
        Element e;
        NodeList nodes;

        try {

            // Slike iz "xml" elemenata

            nodes = doc.getElementsByTagName("xml");
            for(int i=0; i<nodes.getLength(); i++)
            {
                e = (Element) nodes.item(i);
                String slika		= reader.getValue(e, "slikaURL");
               
                Log.d("MV", "MV: XML provera: " + slika);


                // A length check above one drops both empty and one-character values; "x" is
                // skipped, "a.jpg" is kept.
                if(slika.length()>1)
                {
                    FlipperItem item = new FlipperItem(slika, "");
                    this.items.add(item);

                }	else
                {
                    Log.d("MV", "MV: XML provera: " + slika + " - prazna slika !!!");
                }
            }

            // Delovi koji se u XML-u odnose na reklamu

            nodes = doc.getElementsByTagName("reklama");
            // Ad entries are appended after every "xml" entry, so plain images come first, then
            // ads, each in document order.
            for(int i=0; i<nodes.getLength(); i++)
            {
                e = (Element) nodes.item(i);
                String slikaReklame		= reader.getValue(e, "slika");
                String urlReklame 		= reader.getValue(e,"url");

                Log.d("MV", "MV: XML provera - slikaReklame: " + slikaReklame );
                Log.d("MV", "MV: XML provera - urlReklame: " +urlReklame );

                if(slikaReklame.length()>1)
                {
                    FlipperItem reklamaItem = new FlipperItem(slikaReklame, urlReklame);
                    this.items.add(reklamaItem);
                }	else
                {
                    Log.d("MV", "MV: XML provera - slikaReklame: " + slikaReklame +  " - prazna slika !!!");
                }
            }

        } catch (Exception error) {
            // Any exception ends both loops without rethrowing.
            error.printStackTrace();
        }

    }

    public String getXml() {
        return xml;
    }

    /**
     * Only replaces the stored text; items are not rebuilt from it.
     */
    public void setXml(String xml) {
        this.xml = xml;
    }

    public ArrayList<FlipperItem> getItems() {
        // Returns the list itself, so changes made by callers show up here.
        return items;
    }

    public void setItems(ArrayList<FlipperItem> items) {
        this.items = items;
    }
}
