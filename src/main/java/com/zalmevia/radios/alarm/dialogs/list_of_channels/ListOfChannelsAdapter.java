/*
 * Shows channels in a RecyclerView, each row with a name, a logo and a radio-style selector, and
 * tracks a single choice. The channel passed in as previous is highlighted by ID until the user
 * taps any row. A tap records the new position and channel, drops the previous channel and
 * refreshes the old and new rows, so only the tapped row shows as active. The owning dialog reads
 * the result through getSelectedChannel.
 */
package com.zalmevia.radios.alarm.dialogs.list_of_channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.fonts.MonteserratRegularView;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;

public class ListOfChannelsAdapter extends RecyclerView.Adapter<ListOfChannelsAdapter.ViewHolder> {
    /**
     * -1 means no row has been tapped yet, so no bound position matches it in onBindViewHolder.
     */
    private int mSelectedPosition = -1;
    /**
     * Set while binding the row whose ID matches mPreviousChannel, so that a tap can later refresh
     * that row and clear its highlight.
     */
    private int mOldChannelPosition;

    private Context mContext;
    private ArrayList<HomePOJOModel.Channels> mAllChannelsList;
    private HomePOJOModel.Channels mSelectedChannel, mPreviousChannel;

    public ListOfChannelsAdapter(ArrayList<HomePOJOModel.Channels> allChannelsList, HomePOJOModel.Channels previousChannel) {
        mAllChannelsList = allChannelsList;
        mPreviousChannel = previousChannel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the colour and drawable lookups in onBindViewHolder.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomePOJOModel.Channels channel = mAllChannelsList.get(position);

        MonteserratRegularView channelName = holder.channelName;
        ImageView channelSelector = holder.channelSelector;

        channelName.setText(channel.getName());

        // The channel's logo value is appended to a fixed host prefix to form the full image
        // address handed to GlideUtil.
        String logo = "https://app.streaming-host.example" + channel.getLogo();
        GlideUtil.setChannelImage(logo, holder.channelImage);

        // The previous channel is checked before the tapped position, but onClick clears
        // mPreviousChannel, so after the first tap only mSelectedPosition decides. The else branch
        // must reset rows to inactive because row views are recycled and may still carry an
        // earlier highlight.
        if (mPreviousChannel != null && mPreviousChannel.getId() == channel.getId()) {
            mOldChannelPosition = position;
            channelName.setTextColor(mContext.getResources().getColor(R.color.white));
            channelSelector.setBackground(mContext.getResources().getDrawable(R.drawable.radio_active));
        } else if (mSelectedPosition == position) {
            channelName.setTextColor(mContext.getResources().getColor(R.color.white));
            channelSelector.setBackground(mContext.getResources().getDrawable(R.drawable.radio_active));
        } else {
            channelName.setTextColor(mContext.getResources().getColor(R.color.unfocused_grey));
            channelSelector.setBackground(mContext.getResources().getDrawable(R.drawable.radio_inactive));
        }
    }

    @Override
    public int getItemCount() {
        if (mAllChannelsList != null)
            return mAllChannelsList.size();
        return 0;
    }

    /**
     * Stays null until a row is tapped, even when a previous channel is highlighted.
     */
    public HomePOJOModel.Channels getSelectedChannel() {
        return mSelectedChannel;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView channelImage, channelSelector;
        private MonteserratRegularView channelName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            channelImage = itemView.findViewById(R.id.channelImage);
            channelName = itemView.findViewById(R.id.channelName);
            channelSelector = itemView.findViewById(R.id.channelSelector);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Redraws the previously tapped row before the position moves, so it turns inactive.
            notifyItemChanged(mSelectedPosition);

            mSelectedPosition = getAdapterPosition();
            notifyItemChanged(mSelectedPosition);

            // Reads the channel at the adapter position just stored, keeping mSelectedChannel in
            // step with the highlighted row.
            mSelectedChannel = mAllChannelsList.get(mSelectedPosition);

            // Dropping the previous channel and refreshing its row removes the initial highlight,
            // so from here on only the tapped row is active.
            mPreviousChannel = null;
            notifyItemChanged(mOldChannelPosition);
        }
    }
}
