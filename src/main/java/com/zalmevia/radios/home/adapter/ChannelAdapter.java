/*
 * RecyclerView adapter for channel logos that marks the selected channel, the one whose id equals
 * lastChannelId, by loading its alternative logo. A tap reports the channel's id, color and normal
 * logo, while a long press hands the whole channel to OnLongClickChannel. updateDataset moves the
 * selection by refreshing only the old and new rows, and each update method finishes by calling
 * the parent HomeActivity's updateChannelsViewLayout. A private helper builds the TapTargetView
 * tutorial overlay, with a long-press variant that opens the first channel's info.
 */
package com.zalmevia.radios.home.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private List<HomePOJOModel.Channels> mChannels;
    private OnClickChannel listener;
    /**
     * Id of the highlighted channel, compared against each channel's getId during binding.
     */
    private int lastChannelId;
    /**
     * Set to false when the walkthrough target is long-pressed.
     */
    private boolean firstTime = true;
    private boolean firstTimeInApp;
    private HomeActivity mParentActivity;
    private OnLongClickChannel onLongClickChannel;

    public interface OnClickChannel {
        /**
         * image receives the normal logo path without the host prefix, even when the row is
         * showing the alternative logo.
         */
        void channelPosition(int id, String color, String image);
    }

    public interface OnLongClickChannel {
        void channelInfo(HomePOJOModel.Channels channels);
    }

    public ChannelAdapter(HomeActivity parentActivity, List<HomePOJOModel.Channels> channels, int lastChannelId, boolean firstTimeInApp, OnClickChannel listener, OnLongClickChannel onLongClickChannel){
        this.mParentActivity = parentActivity;
        this.mChannels = channels;
        this.listener = listener;
        this.lastChannelId = lastChannelId;
        this.onLongClickChannel = onLongClickChannel;
        this.firstTimeInApp = firstTimeInApp;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_home_row, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        final HomePOJOModel.Channels channel = mChannels.get(position);

        // The currently selected channel is shown with its alternative logo
        if(lastChannelId == mChannels.get(position).getId()){
            // Both branches prepend the same fixed host prefix to a server-relative logo path.
            GlideUtil.setChannelImage("https://app.streamhub.example" + channel.getLogoAlternative(),  holder.channelImg);
        } else {
            GlideUtil.setChannelImage("https://app.streamhub.example" + channel.getLogo(),  holder.channelImg);
        }

        holder.channelImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickChannel.channelInfo(channel);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        holder.channelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.channelPosition(channel.getId(),channel.getColor(), channel.getLogo() );

            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannels != null ? mChannels.size() : 0;
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        private ImageView channelImg;
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);

            channelImg = itemView.findViewById(R.id.channel_img);
        }
    }

    /**
     * Example: moving the selection from id 4 to id 9 repaints the row with id 4 using its normal
     * logo and the row with id 9 using its alternative logo.
     */
    public void updateDataset(int channelId) {
        int oldChannelId = lastChannelId;
        // Assigned before the notify calls so that the rebound rows compare against the new id.
        lastChannelId = channelId;

        // If an id is not in the list, position 0 is refreshed instead.
        notifyItemChanged(getAdapterItemPosition(oldChannelId));
        notifyItemChanged(getAdapterItemPosition(channelId));
        mParentActivity.updateChannelsViewLayout();
    }

    /**
     * Treats the channel id minus one as the adapter position, so id 3 refreshes row 2; the
     * highlighted id is left unchanged.
     */
    public void updateDatasetAfterUpdate(int updatedChannelId, List<HomePOJOModel.Channels> updatedChannels) {
        this.mChannels = updatedChannels;
        notifyItemChanged(updatedChannelId-1);
        mParentActivity.updateChannelsViewLayout();
    }

    /**
     * Replaces the list and rebinds all rows, keeping the current highlight.
     */
    public void setData(List<HomePOJOModel.Channels> updatedChannels) {
        this.mChannels = updatedChannels;

        notifyDataSetChanged();
        mParentActivity.updateChannelsViewLayout();
    }

    /**
     * Same as the one-argument version, but also moves the highlight to channelId.
     */
    public void setData(List<HomePOJOModel.Channels> updatedChannels, int channelId) {
        this.mChannels = updatedChannels;
        this.lastChannelId = channelId;

        notifyDataSetChanged();
        mParentActivity.updateChannelsViewLayout();
    }

    // Returns the position of the channel with the given id, or 0 if it is not in the list
    private int getAdapterItemPosition(long id) {

        // Linear scan that returns the first match; unlike getItemCount it dereferences mChannels
        // without a null check.
        for(int i = 0; i < mChannels.size(); i++) {
            if(mChannels.get(i).getId() == id) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Shows a non-cancelable TapTargetView overlay around the view, styled with fixed colors, text
     * sizes and a bold font loaded from the activity's assets; Typeface.createFromAsset throws if
     * the font file cannot be loaded.
     */
    private void setWalkthrough(View view, Activity activity , int idView, String title, String desc, TapTargetView.Listener listener) {

        TapTargetView.showFor(activity, TapTarget.forView(view, title, desc)
                        .outerCircleColor(R.color.dark_content_awards)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.95f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(24)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.white)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.white)  // Specify the color of the description text
                        .textTypeface(Typeface.createFromAsset(activity.getAssets(), "font/montserrat_bold.ttf"))
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)
                        .dimColor(R.color.light_black)
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(30)
                , listener);
    }



    /**
     * The listener reacts only to a long press on the target: it dismisses the overlay and opens
     * the info callback for the first channel, so an empty list throws IndexOutOfBoundsException.
     */
    private void setWalkthroughForLongClick(View view){

        setWalkthrough(view, mParentActivity, R.id.channel_img, "Brzo aktiviranje stanice", "Zadržite prst na stanici kako biste brzo pustili muziku", new TapTargetView.Listener() {
            @Override
            public void onTargetLongClick(TapTargetView view) {
                firstTime = false;
                view.dismiss(true);
                onLongClickChannel.channelInfo(mChannels.get(0));
                super.onTargetLongClick(view);
            }
        });
    }

    public void setFirstChannelWalkthrough(){
    }

}
