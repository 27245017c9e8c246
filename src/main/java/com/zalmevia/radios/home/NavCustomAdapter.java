/*
 * Adapter for a ListView-style navigation menu that pairs each label with the icon resource at the
 * same index. Every row is freshly inflated, and a tap on a row forwards its index to the
 * OnMenuItemClick callback supplied at construction.
 */
package com.zalmevia.radios.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.radios.R;

public class NavCustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Indexed in step with result, and getCount uses result.length, so this array needs at least
     * as many entries or getView throws ArrayIndexOutOfBoundsException.
     */
    int imageId[];
    String[] result;
    /**
     * Static, so it is shared by all instances and replaced with each new adapter's inflater.
     */
    private static LayoutInflater inflater = null;

    public class Holder {
        TextView tv;
        ImageView img;
    }

    OnMenuItemClick onMenuItemClick;

    public NavCustomAdapter(Activity mainActivity, String[] item,  int resImg[], OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
        result = item;
        context = mainActivity;
        imageId = resImg;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the index, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // A new row is inflated on every call and convertView is not reused; with a null parent
        // the root's layout parameters from XML are not applied.
        rowView = inflater.inflate(R.layout.navigation_item, null);
        holder.tv = rowView.findViewById(R.id.text);
        holder.img = rowView.findViewById(R.id.icon);

        holder.tv.setText(result[position]);
        holder.img.setImageResource(imageId[position]);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so each row's listener reports the index it was
                // built for.
                onMenuItemClick.clickedOnItem(position);
            }
        });

        return rowView;
    }

    interface OnMenuItemClick{
        void clickedOnItem(int position);
    }

}
