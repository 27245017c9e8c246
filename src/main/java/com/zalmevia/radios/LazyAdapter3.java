/*
 * Lists text lines in customprogramlist2 rows, each paired with a link at the same index. The
 * count field of every row is hidden and there are no images. A click on a row stores that row's
 * link in the static ProkaziComm.linkTweeta and then calls naKlik, which does nothing here unless
 * a subclass overrides it.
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

public class LazyAdapter3 extends BaseAdapter {
 
    private Activity activity;
    private String[] link, text;

    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    /**
     * The first array becomes the shown text and the second the links; link must be at least as
     * long as text, since getCount uses text.
     */
    public LazyAdapter3(Activity a, String[] d,String[] n) {
        activity = a;
        text = d;
        link = n;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return text.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public static String vLink;
	public static String vText;

public void naKlik(){}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        
        if(convertView==null){
        	vi = inflater.inflate(R.layout.customprogramlist2, null);
        	holder =new ViewHolder();
        	holder.gore=(TextView)vi.findViewById(R.id.toptext); // title
            holder.dole=(TextView)vi.findViewById(R.id.topbroj);
            holder.emisija=(LinearLayout)vi.findViewById(R.id.emisijadetaljno);
            vi.setTag(holder);
        } else {
        	holder=(ViewHolder)vi.getTag(); 
        }

        // Setting all values in listview
        holder.gore.setText(text[position].toString());
        // Hidden on each bind, so recycled rows never show the count view either.
        holder.dole.setVisibility(View.GONE);
        holder.emisija.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Overwrites the previous value, so only the last clicked row's link is kept.
				ProkaziComm.linkTweeta=link[position].toString();
		    	naKlik();
			}
        });
        return vi;
    }
    public static class ViewHolder{
    	public ImageView alarm;
        public TextView gore; // title
        public TextView dole;
        public ImageView image;
        public ImageView klik;
        public LinearLayout emisija;
       }
}
