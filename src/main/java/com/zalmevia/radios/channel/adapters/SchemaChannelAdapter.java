/*
 * Lists a channel's program schedule, one row per program with its title, teaser and time range,
 * and reports a tapped program to an OnClickProgram listener. The list comes from the constructor
 * or from updateDataset. Every bind reads the program at that position and attaches a fresh click
 * listener holding it.
 */
package com.zalmevia.radios.channel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.channel.scheme.SchemePOJOModel;

import java.util.ArrayList;
import java.util.List;

public class SchemaChannelAdapter extends RecyclerView.Adapter<SchemaChannelAdapter.SchemaChannelViewHolder> {

    private List<SchemePOJOModel.Program> mScheme;
    private Context mContext;
    private OnClickProgram listener;

    public SchemaChannelAdapter(List<SchemePOJOModel.Program> programs, OnClickProgram listener) {
        this.mScheme = programs;
        this.listener = listener;
    }

    @Override
    public SchemaChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schema_channel_row, parent, false);
        return new SchemaChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchemaChannelViewHolder holder, int position) {
        final SchemePOJOModel.Program program = mScheme.get(position);

        holder.newsTitle.setText(program.getTitle());
        holder.newsDescription.setText(program.getTeaser());
        // Joins start and end with a hyphen: start "08:00" and end "10:00" show as "08:00-10:00".
        // A null value prints as "null".
        holder.dateText.setText(String.format("%s-%s", program.getStart(), program.getEnd()));

        // Passes the clicked program to the listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.programPosition(program);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached without a list.
        if (mScheme != null) {
            return mScheme.size();
        }

        return 0;
    }

    /**
     * Replaces the list wholesale and rebinds every visible row; there is no per-item change
     * notification.
     */
    public void updateDataset(ArrayList<SchemePOJOModel.Program> programs) {
        this.mScheme = programs;
        notifyDataSetChanged();
    }

    public class SchemaChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView newsTitle;
        private ImageView newsImg;
        private TextView newsDescription;
        private TextView dateText;

        /**
         * Looks up the row's views once per holder, so each bind reuses them.
         */
        public SchemaChannelViewHolder(View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.news_title);
            newsImg = itemView.findViewById(R.id.news_img);
            newsDescription = itemView.findViewById(R.id.description);
            dateText = itemView.findViewById(R.id.date_tv);
        }
    }

    public interface OnClickProgram {

        void programPosition(SchemePOJOModel.Program item);
    }
}
