/*
 * Shows a list in which each entry of data, nazivi and vreme may pack several parts joined by
 * "@#~", and only the first part of the image and the title is shown. The bottom text is always
 * blanked, images go through ImageLoader2, and only the row layout is clickable. A click stores
 * the row's full, unsplit strings in the static vSlika, vNaslov and vVreme fields and then calls
 * naKlik, which does nothing here unless a subclass overrides it.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LazyAdapter2 extends BaseAdapter {
 
    private Activity activity;
    private String[] data,nazivi,vreme,video,text,ukratko;

    private static LayoutInflater inflater=null;
    public ImageLoader2 imageLoader; 
    public LazyAdapter2(Activity a, String[] d,String[] n,String[] v, String[] vid, String[] tex,String[] kratko) {
        activity = a;
        data = d;
        nazivi=n;
        vreme=v;
        text=tex;
        video=vid;
        ukratko=kratko;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader2(activity.getApplicationContext());
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public static String vSlika;
	public static String vVreme;
	public static String vNaslov;

public void naKlik(){}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        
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
		// Splitting never returns an empty array for a non-empty string, so index 0 is the whole
		// entry when it has no "@#~".
		String slika[] = data[position].split("@#~");
		String naslov[] = nazivi[position].split("@#~");
		String vreme3[] = vreme[position].split("@#~");
		// Titles over 54 characters become their first 50 plus " ...", so a 60-character title
		// shows as 54; one of exactly 54 is shown whole.
		if (naslov[0].length() > 54) {
			holder.gore.setText(naslov[0].substring(0, 50) + " ...");
		} else {
			holder.gore.setText(naslov[0]);
		}

		String detalji = vreme[position].toString().replace("/lt;", "<")
				.replace("/gt;", ">");
		// Cleared on each bind so a recycled row never keeps text from another entry.
		holder.dole.setText("");
		holder.image.setTag(slika[0]);
		imageLoader.DisplayImage(slika[0], activity, holder.image);
        holder.emisija.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The stored values are the raw entries with every "@#~" part, not the trimmed
				// strings shown in the row.
				vSlika=data[position].toString();	vNaslov=nazivi[position].toString();	vVreme=vreme[position].toString();
		    	naKlik();
			}
        });
        return vi;
    }
    public static class ViewHolder{
    	public ImageView alarm;
        public TextView gore; // title
        public TextView dole;
        public ImageView image; // thumb image
        public ImageView klik;
        public LinearLayout emisija;
       }
}
