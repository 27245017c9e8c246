/*
 * A ListView that shows the log entries held by Storage, one row per entry with a time-and-level
 * line above the message line. Each constructor calls init, which wraps the list from
 * Storage.read() in an ArrayAdapter. The adapter's getView reads each entry from that same list by
 * position and fills a row built by inflate, or fills a recycled row.
 */
package com.zalmevia.radios.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class LogCatOutputView extends ListView {

    public LogCatOutputView(Context context) {
        super(context);
        init();
    }

    public LogCatOutputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogCatOutputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        final List<LogCatEntry> entries = Storage.read();

        final ArrayAdapter<LogCatEntry> adapter = new ArrayAdapter<LogCatEntry>(getContext(),
                android.R.layout.test_list_item, entries) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The entry is read from the captured list, which is the list Storage.read()
                // returned, not from a copy inside the adapter.
                final LogCatEntry entry = entries.get(position);
                // A recycled row already has the two TextViews, so a new row is built only when
                // the list has none to reuse.
                if (convertView == null) {
                    convertView = inflate();
                }

                // Child 0 is the date view and child 1 the message view, in the order inflate adds
                // them, so changing that order breaks these casts.
                final ViewGroup row = (ViewGroup) convertView;
                ((TextView) row.getChildAt(0)).setText(LogCatEntry.DATE_FORMAT.format(entry.time)
                        + " " + entry.level.toChar());
                ((TextView) row.getChildAt(1)).setText(entry.message);

                return convertView;
            }
        };

        setAdapter(adapter);
    }

    /**
     * Builds one row in code instead of from the layout given to the adapter: a vertical layout
     * with 10 pixels of bottom padding holding two TextViews.
     */
    private LinearLayout inflate() {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 0, 0, 10);

        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.RIGHT;

        final TextView date = new TextView(getContext());
        layout.addView(date);
        // The shared params are applied only to the date view; the message view keeps the layout's
        // defaults.
        date.setLayoutParams(linearLayoutParams);

        final TextView message = new TextView(getContext());
        layout.addView(message);

        return layout;
    }

}
