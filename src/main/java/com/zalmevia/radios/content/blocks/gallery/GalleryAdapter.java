/*
 * A RecyclerView adapter for a list of image URLs. Each row is inflated from gallery_row and its
 * image is loaded through GlideUtil. Tapping a row reports its position to the OnClickImage
 * listener. updateDataset swaps in a new list and rebinds every row.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private List<String> images;
    private OnClickImage listener;

    public GalleryAdapter(List<String> images, OnClickImage listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row, parent, false);
        return new GalleryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.GalleryViewHolder holder, int position) {
        GlideUtil.setPostImage(images.get(position), holder.galleryCarousel);

        // The position is read when the tap happens rather than captured at bind time, so it stays
        // right after rows shift. getAdapterPosition returns -1 (NO_POSITION) if the holder is no
        // longer bound.
        holder.galleryCarousel.setOnClickListener(view -> listener.openGalleryDetails(holder.getAdapterPosition()));
    }


    @Override
    public int getItemCount() {
        // The count is the size of the current list; an empty list gives 0.
        if (images.size() > 0) {
            return images.size();
        }
        return 0;
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        private ImageView galleryCarousel;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            galleryCarousel = itemView.findViewById(R.id.gallery_img);
        }
    }

    /**
     * The caller's list reference is kept as is, so later changes the caller makes to that list
     * show up on the next bind.
     */
    public void updateDataset(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public interface OnClickImage {
        public void openGalleryDetails(int position);
    }

}
