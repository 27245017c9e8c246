/*
 * RecyclerView adapter that shows award images in the shared news row layout with the title
 * hidden. A tap on an image hands the bound Awards object to OnClickAwards. The list can be
 * swapped through updateDataset, which rebinds every row.
 */
package com.zalmevia.radios.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Awards;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.List;

public class AwardsAdapter extends RecyclerView.Adapter<AwardsAdapter.AwardsViewHolder> {
    private List<Awards> mAwards;
    private OnClickAwards listener;
    private Context mContext;

    public interface OnClickAwards {
        void awardsPosition(Awards awards);
    }

    public AwardsAdapter(List<Awards> awards, OnClickAwards listener){
        this.mAwards = awards;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AwardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent each time a holder is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_home_row, parent, false);
        AwardsViewHolder viewHolder = new AwardsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AwardsViewHolder holder, int position) {
        final Awards awards = mAwards.get(position);

        // The image path from the model is appended to a fixed host prefix, and 200 and 110 are
        // passed to GlideUtil with it.
        GlideUtil.setRoundCornerImage("https://app.streamhub.example" + awards.getImage(), holder.newsImg, 200, 110);

        // The row layout is shared with news items; awards show only the picture.
        holder.newsTitle.setVisibility(View.GONE);

        holder.newsImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener closes over the award bound at this moment, and a rebind of the
                // holder replaces it with the new item's listener.
                listener.awardsPosition(awards);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called on it.
        return mAwards != null ? mAwards.size() : 0;
    }

    public class AwardsViewHolder extends RecyclerView.ViewHolder {

        private TextView newsTitle;
        private ImageView newsImg;
        public AwardsViewHolder(@NonNull View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.news_title);
            newsImg = itemView.findViewById(R.id.news_img);
        }
    }

    /**
     * Stores the given reference as the new list and redraws every row.
     */
    public void updateDataset(List<Awards> updatedAwards) {
       this.mAwards = updatedAwards;
        notifyDataSetChanged();
    }
}
