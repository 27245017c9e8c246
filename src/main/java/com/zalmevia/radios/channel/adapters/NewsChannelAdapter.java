/*
 * Shows a channel's news list, mixing ordinary news rows with sponsor rows that use their own
 * layout. getItemViewType picks the layout from each item's data type. onCreateViewHolder inflates
 * the matching row and records a shared zoom animation and the commercial image size, and
 * onBindViewHolder fills the row by type. News taps go to the OnClickNews listener, while sponsor
 * taps open the item's link directly.
 */
package com.zalmevia.radios.channel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.News;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.utils.DateTimeFormat;
import com.zalmevia.radios.utils.RedirectAction;
import com.zalmevia.radios.utils.ScreenUtils;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onBindViewHolder; they must stay
     * distinct.
     */
    private final int LAYOUT_NEWS = 1;
    private final int LAYOUT_COMMERCIAL = 2;

    private List<News> mNews;
    private Context mContext;
    private OnClickNews listener;
    private int width;
    private int height;
    private Animation animation;

    /**
     * Leaves the list null, so getItemCount reports zero and nothing is bound until updateDataset
     * supplies data.
     */
    public NewsChannelAdapter(OnClickNews listener) {
        this.listener = listener;
    }

    public NewsChannelAdapter(List<News> news, OnClickNews listener) {
        this.mNews = news;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // One Animation instance is reloaded on every holder creation and then set on each bound
        // row. Rows therefore share whichever instance was loaded last.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.animation_zoom_in);
        // Subtracts 30 dp converted to pixels, then keeps 27.4% of the result for the height. For
        // example, a 1080 px parent at 3× density gives width 1080 − 90 = 990 and height (int)(990
        // × 0.274) = 271. These values are used only by the commercial rows.
        width = parent.getWidth() - ScreenUtils.dpToPx(mContext, 30);
        height = (int) (width * 0.274);
        if (viewType == LAYOUT_COMMERCIAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_channel_commercial_row, parent, false);
            return new CommercialChannelViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_channel_row, parent, false);
            return new NewsChannelViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setAnimation(animation);
        switch (holder.getItemViewType()) {

            case LAYOUT_NEWS:
                NewsChannelViewHolder newsChannelViewHolder = (NewsChannelViewHolder) holder;
                final News news = mNews.get(position);

                String url = "https://media.example" + news.getThumbnailImage();
                if (newsChannelViewHolder.newsImg.getContext() != null) {
                    // News thumbnails are requested at 130 by 130, independent of the row size.
                    GlideUtil.setNewsImage(url, newsChannelViewHolder.newsImg, 130, 130);
                }

                newsChannelViewHolder.newsTitle.setText(news.getTitle());
                newsChannelViewHolder.dateText.setText(DateTimeFormat.parseDateToddMMyyyy(news.getDate()));

                // Passes the clicked news to the listener
                newsChannelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.newsPosition(news);
                    }
                });
                break;

            case LAYOUT_COMMERCIAL:
                CommercialChannelViewHolder commercialViewHolder = (CommercialChannelViewHolder) holder;
                final News newsCommercial = mNews.get(position);

                // Applied on each bind, so the row takes its size from the most recent
                // onCreateViewHolder.
                commercialViewHolder.commercialImg.getLayoutParams().height = height;
                String urlCommercial;
                if (commercialViewHolder.commercialImg.getContext() != null) {
                    urlCommercial = "https://media.example" + newsCommercial.getImage();
                    GlideUtil.setCommercialImage(urlCommercial, commercialViewHolder.commercialImg, width, height);
                }

                // Sponsor images bypass the listener and open the item's link through
                // RedirectAction, using the context captured at creation.
                commercialViewHolder.commercialImg.setOnClickListener(v ->
                        RedirectAction.redirectOnURLAddress(newsCommercial.getLink(), mContext));
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        News data = mNews.get(position);
        // Only a data type equal to "sponsor", ignoring case, selects the commercial layout. A
        // null or any other type falls back to a news row.
        if (data.getDataType() != null && data.getDataType().equalsIgnoreCase("sponsor")) {
            return LAYOUT_COMMERCIAL;
        } else {
            return LAYOUT_NEWS;
        }
    }

    @Override
    public int getItemCount() {
        if (mNews != null) {
            return mNews.size();
        }

        return 0;
    }

    /**
     * Swaps in a new list and redraws all rows, which also recomputes each position's view type.
     */
    public void updateDataset(ArrayList<News> news) {
        this.mNews = news;
        notifyDataSetChanged();
    }

    static class NewsChannelViewHolder extends RecyclerView.ViewHolder {

        private MonteserratMediumView newsTitle;
        private ImageView newsImg;
        private MonteserratLightView dateText;

        public NewsChannelViewHolder(View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.news_title);
            newsImg = itemView.findViewById(R.id.news_img);
            dateText = itemView.findViewById(R.id.date_tv);
        }
    }

    static class CommercialChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView commercialImg;

        public CommercialChannelViewHolder(View itemView) {
            super(itemView);

            commercialImg = itemView.findViewById(R.id.commercial_image);
        }
    }

    public interface OnClickNews {
        void newsPosition(News item);
    }
}
