/*
 * RecyclerView adapter for news rows that shows each item's image with its title beneath. A tap on
 * the image passes the bound News object to the OnClickNews listener, and updateDataset replaces
 * the list and rebinds every row.
 */
package com.zalmevia.radios.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.News;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private List<News> mNews;
    private OnClickNews listener;

    public interface OnClickNews {
        void newsPosition(News news);
    }

    public NewsAdapter(List<News> news, OnClickNews listener){
        this.mNews = news;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_home_row, parent, false);
        NewsViewHolder viewHolder = new NewsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        final News news = mNews.get(position);

        // The image path from the model is appended to a fixed host prefix, and 200 and 110 are
        // passed to GlideUtil with it.
        GlideUtil.setRoundCornerImage("https://app.streamhub.example" + news.getImage(), holder.newsImg, 200, 110);

        // Unlike AwardsAdapter, which hides this view in the same layout, news rows show their
        // title.
        holder.newsTitle.setText(news.getTitle());

        holder.newsImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reports the item bound at this moment; a later rebind replaces the listener.
                listener.newsPosition(news);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mNews != null ? mNews.size() : 0;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found by the news_title id, so that view in the layout must be a MonteserratLightView or
         * the assignment throws ClassCastException.
         */
        private MonteserratLightView newsTitle;
        private ImageView newsImg;
        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.news_title);
            newsImg = itemView.findViewById(R.id.news_img);
        }
    }

    /**
     * Stores the given reference as the new list and redraws every row.
     */
    public void updateDataset(List<News> updatedNews) {
        this.mNews = updatedNews;
        notifyDataSetChanged();
    }
}
