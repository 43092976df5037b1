/*
 * Binds each MediaItem of the list it was given to a row inflated from list_item_media_row. The
 * list is kept by reference, so its owner's changes show after a notify call. A tap looks up the
 * item by the row's position at tap time, not at bind time, and hands it to the listener if one is
 * set.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.List;

/**
 * Rows of media items (title, then artist or album) for the list screens of this package. A tap
 * hands the item and its position to the listener.
 */
class MediaItemRowAdapter extends RecyclerView.Adapter<MediaItemRowAdapter.RowHolder> {

    interface OnRowClickListener {
        void onRowClicked(MediaItem mediaItem, int position);
    }

    /**
     * The same list object the owner passed in; the adapter only reads it.
     */
    private final List<MediaItem> mediaItems;
    /**
     * May be null, and then taps do nothing. Because it is read at tap time, it can be set after
     * rows are bound.
     */
    private OnRowClickListener listener;

    MediaItemRowAdapter(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    void setOnRowClickListener(OnRowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false attach flag leaves adding the row to the RecyclerView itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_row, parent, false);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final MediaItem mediaItem = mediaItems.get(position);
        holder.title.setText(mediaItem.getTitle());
        // The artist name wins, and the album name is used only when the artist is null or empty.
        // For example, artist "" and album "X" gives "X".
        String subtitle = !TextUtils.isEmpty(mediaItem.getArtistName()) ? mediaItem.getArtistName() : mediaItem.getAlbumName();
        holder.subtitle.setText(subtitle);
        // When both names are empty, the subtitle is GONE, so it takes no space in the row.
        holder.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(view -> {
            // This is read at tap time, so after inserts or removals without a rebind it still
            // points to the item now shown. It is NO_POSITION while the row is being removed, and
            // such taps are dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onRowClicked(mediaItems.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding only sets text.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.media_row_title);
            subtitle = itemView.findViewById(R.id.media_row_subtitle);
        }
    }
}
