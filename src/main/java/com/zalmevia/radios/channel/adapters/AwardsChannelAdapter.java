/*
 * Shows award images in a RecyclerView and hands the tapped award to an OnClickAward listener.
 * onCreateViewHolder derives an image height from the parent's width before building each holder,
 * and the holder applies that height to its image.
 */
package com.zalmevia.radios.channel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Awards;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AwardsChannelAdapter extends RecyclerView.Adapter<AwardsChannelAdapter.AwardsChannelViewHolder> {

    private List<Awards> mAwards;
    private Context mContext;
    private OnClickAward listener;
    private int width;
    private int height;

    public AwardsChannelAdapter(List<Awards> awards, OnClickAward listener) {
        this.mAwards = awards;
        this.listener = listener;
    }

    @Override
    public AwardsChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Sizes are in pixels: a 1000 px wide parent gives width 970 and height (int)(970 × 0.53)
        // = 514. These fields must be set before the holder below is constructed, because its
        // constructor reads height.
        width = parent.getWidth() - 30;
        height = (int) (width * 0.53);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.awards_channel_row, parent, false);
        return new AwardsChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AwardsChannelViewHolder holder, int position) {
        final Awards award = mAwards.get(position);

        // Appends the award's image path to the media host to form the full URL.
        String url = "https://media.example" + award.getImage();
        GlideUtil.setSongImage(url, holder.newsImg);

        // Passes the clicked award to the listener
        holder.newsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.awardsPosition(award);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until a list is supplied.
        if (mAwards != null) {
            return mAwards.size();
        }

        return 0;
    }

    public void updateDataset(ArrayList<Awards> awards) {
        this.mAwards = awards;
        notifyDataSetChanged();
    }

    public interface OnClickAward {
        void awardsPosition(Awards item);
    }

    /**
     * This is an inner class, not a static one, so its constructor can read the adapter's current
     * height.
     */
    public class AwardsChannelViewHolder extends RecyclerView.ViewHolder {

        private ImageView newsImg;

        public AwardsChannelViewHolder(View itemView) {
            super(itemView);

            newsImg = itemView.findViewById(R.id.news_img);

            newsImg.getLayoutParams().height = height;
        }
    }
}
