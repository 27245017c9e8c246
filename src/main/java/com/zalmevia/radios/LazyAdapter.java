/*
 * Shows a list of shows built from parallel string arrays (image URL, title, time, id and, with
 * the longer constructor, video, text and summary), one row of customprogramlist per array index.
 * getView fills or reuses a row, hands the image URL to ImageLoader and puts click listeners on
 * the row layout and the thumbnail. A click copies that row's strings into the static v* fields,
 * sets radioAct.detaljiEmisije to the row's id and then calls naKlik, which does nothing here
 * unless a subclass overrides it. The static fields hold only the most recently clicked row,
 * whichever adapter instance it came from.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LazyAdapter extends BaseAdapter {
 
    private Activity activity;
    private String[] data;
    private String[] nazivi;
    private String[] vreme;
    private String[] text;
    private String[] video;
    private String[] ukratko;
    private String[] mid;

    /**
     * Static, so every instance shares one inflater; each constructor replaces it with one from
     * its own activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    /**
     * This constructor leaves video, text and ukratko null, so clicks on rows from an adapter
     * built this way cannot fill vVideo, vText or vKratko.
     */
    public LazyAdapter(Activity a, String[] d,String[] n,String[] v,String[] mID) {
    	Log.d("AAAAAAAAAAAAAAAA","BBBBBBBBBBBBBB");
        activity = a;
        data = d;
        nazivi=n;
        vreme=v;
        mid=mID;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public LazyAdapter(Activity a, String[] d,String[] n,String[] v,String[] mID,String[] vid, String[] tex,String[] kratko) {
    	Log.d("AAAAAAAAAAAAAAAA","CCCCCCCCCCCCCCCCCCc");
        activity = a;
        data = d;
        nazivi=n;
        vreme=v;
        text=tex;
        video=vid;
        ukratko=kratko;
        mid=mID;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    /**
     * The row count comes from data alone; every other array is indexed by the same position and
     * must be at least as long, or getView throws.
     */
    public int getCount() {
        return data.length;
    }

    /**
     * Returns the boxed position rather than row data; getItemId returns the same number.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public static String vSlika;
	public static String vVreme;
	public static String vNaslov;
	public static String vVideo;
	public static String vText;
	public static String vKratko;

public void naKlik(){}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        
        // A recycled view already carries its ViewHolder in its tag, so lookups by id happen only
        // when a row is first inflated.
        if(convertView==null){
        	vi = inflater.inflate(R.layout.customprogramlist, null);
        	holder =new ViewHolder();
        	holder.gore=(TextView)vi.findViewById(R.id.toptext); // title
            holder.dole=(TextView)vi.findViewById(R.id.bottomtext);
            holder.image=(ImageView)vi.findViewById(R.id.iconlist); // thumb image
            holder.emisija=(LinearLayout)vi.findViewById(R.id.emisijadetaljno);
            vi.setTag(holder);
        } else {
        	holder=(ViewHolder)vi.getTag(); 
        }

        // Setting all values in listview
        holder.gore.setText(nazivi[position].toString());
        holder.dole.setText(vreme[position].toString());
        holder.image.setTag(data[position]);
        imageLoader.DisplayImage(data[position], activity, holder.image);
        // Listeners are replaced on every bind, so a recycled view always reports the position it
        // is currently showing.
        holder.emisija.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					// Assignments run left to right and stop at the first failure: with video
					// null, vSlika, vVreme and vNaslov get the new row while vVideo, vText and
					// vKratko keep the previous click's values, and the exception is ignored.
					vSlika=data[position].toString();	vVreme=vreme[position].toString();	vNaslov=nazivi[position].toString(); vVideo=video[position].toString(); vText=text[position].toString(); vKratko=ukratko[position].toString();
				}catch(Exception e){}
				radioAct.detaljiEmisije=mid[position];
		    	naKlik();
			}
        });
        holder.image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					vSlika=data[position].toString();	vVreme=vreme[position].toString();	vNaslov=nazivi[position].toString(); vVideo=video[position].toString(); vText=text[position].toString(); vKratko=ukratko[position].toString();
				}catch(Exception e){}
				radioAct.detaljiEmisije=mid[position];
		    	naKlik();
			}
        });
        return vi;
    }
    /**
     * getView fills only gore, dole, image and emisija; alarm and klik stay null.
     */
    public static class ViewHolder{
    	public ImageView alarm;
        public TextView gore; // title
        public TextView dole;
        public ImageView image; // thumb image
        public ImageView klik;
        public LinearLayout emisija;
       }
}
