/*
 * Lists Songs as removable rows. Each row shows a title and an artist, or the artist alone, plus a
 * remove button whose selected state toggles when the row is tapped. Toggles are recorded in
 * mSelected, so a recycled row redraws its own song's state, and they are reported to the
 * OnClickForRemove listener together with the row position. removeFromList deletes a row and tells
 * the listener when the list becomes empty.
 */
package com.zalmevia.radios.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Songs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<Songs> songs;
    private OnClickForRemove listener;
    private Context mContext;
    /** The songs whose rows are toggled on, so a reused row shows its own song's state. */
    private final Set<Songs> mSelected = new HashSet<>();

    public interface OnClickForRemove{
        void selectSong(Songs selectedSong,int position);
        void unselectSong(Songs selectedSong,int position);
        void showEmptyList();
    }

    public NotificationAdapter(List<Songs> songsList, OnClickForRemove onClickForRemove) {
        this.songs = songsList;
        this.listener = onClickForRemove;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_songs_row,parent,false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        Songs song = songs.get(position);

        song.setSubscribe(false);

        // When a title is present, songTitle shows the title and artist shows the artist. Without
        // a title, only the artist text is shown.
        if (song.getTitle() != null) {
            holder.songTitle.setVisibility(View.VISIBLE);

            holder.songTitle.setText(song.getTitle());
            holder.artist.setText(song.getArtist());
        }else {
            holder.songTitle.setVisibility(View.GONE);
            holder.artist.setText(song.getArtist());
        }
        // A reused holder keeps the previous song's selected state unless it is reset here from
        // mSelected.
        holder.btnRemove.setSelected(mSelected.contains(song));

        // position is captured at bind time. Rows after a removal are rebound by removeFromList,
        // which refreshes it.
        holder.rlHolder.setOnClickListener(view -> {
            // The button's selected flag decides the toggle, and mSelected and the listener are
            // updated to match it.
            if (holder.btnRemove.isSelected()){
                holder.btnRemove.setSelected(false);
                mSelected.remove(song);
                listener.unselectSong(song,position);
            }else {
                holder.btnRemove.setSelected(true);
                mSelected.add(song);
                listener.selectSong(song,position);
            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return songs != null ? songs.size() : 0;
    }

    /**
     * Replaces the list and redraws every row; mSelected is left as it is.
     */
    public void updateDataset(List<Songs> songs){
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * Removes from the list passed to the constructor, so a caller holding the same list sees it
     * shrink. An index out of range throws. notifyItemRangeChanged rebinds the rows from position
     * onward so their click handlers capture their new positions: removing row 2 of 5 turns old
     * rows 3 and 4 into rows 2 and 3.
     */
    public void removeFromList(int position){
        this.songs.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,this.songs.size());

        if (this.songs.size() == 0) listener.showEmptyList();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private View rlHolder;
        private TextView songTitle;
        private TextView artist;
        private ImageView btnRemove;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            rlHolder = itemView.findViewById(R.id.rl_holder);
            songTitle = itemView.findViewById(R.id.song);
            btnRemove = itemView.findViewById(R.id.remove_btn);
            btnRemove.setSelected(false);
            artist = itemView.findViewById(R.id.tv_artist);
        }
    }
}
