/*
 * Lists a channel's broadcast frequencies, each row showing a city title and a frequency number in
 * one channel color. The color string given to the constructor is parsed on every bind. It is
 * applied both as the row background and as a filter on the row icon. The list can be replaced
 * later through updateDataset.
 */
package com.zalmevia.radios.channel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.ChannelPOJOModel;

import java.util.ArrayList;
import java.util.List;

public class FrequencyChannelAdapter extends RecyclerView.Adapter<FrequencyChannelAdapter.FreqChannelViewHolder> {

    private List<ChannelPOJOModel.Frequencies> mFrequencies;
    private Context mContext;
    /**
     * Parsed with Color.parseColor, which accepts "#RRGGBB", "#AARRGGBB" or a known color name and
     * throws IllegalArgumentException otherwise. A bad value therefore fails on the first bind.
     */
    private String color;

    public FrequencyChannelAdapter(List<ChannelPOJOModel.Frequencies> frequencies, String color) {
        this.mFrequencies = frequencies;
        this.color = color;
    }

    @Override
    public FreqChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequency_channel_row, parent, false);
        return new FreqChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FreqChannelViewHolder holder, int position) {
        final ChannelPOJOModel.Frequencies frequencies = mFrequencies.get(position);

        holder.freq_bcg.setBackgroundColor(Color.parseColor(color));
        holder.city.setText(frequencies.getTitle());
        // Concatenating with an empty string turns the value into text. A bare int passed to
        // setText would instead be looked up as a string resource id.
        holder.freq.setText("" + frequencies.getFrequency());
        holder.image.setColorFilter(Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        if (mFrequencies != null) {
            return mFrequencies.size();
        }

        return 0;
    }

    /**
     * Replaces the whole list and redraws every row. The old list is no longer referenced by the
     * adapter.
     */
    public void updateDataset(ArrayList<ChannelPOJOModel.Frequencies> frequencies) {
        this.mFrequencies = frequencies;
        notifyDataSetChanged();
    }

    public class FreqChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView city;
        private TextView freq;
        private ImageView image;
        private ImageView freq_bcg;

        public FreqChannelViewHolder(View itemView) {
            super(itemView);

            city = itemView.findViewById(R.id.city);
            freq = itemView.findViewById(R.id.frequency);
            image = itemView.findViewById(R.id.image);
            freq_bcg = itemView.findViewById(R.id.freq_bcg);
        }
    }
}
