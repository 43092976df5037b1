/*
 * First screen of lyrics sharing. The lyrics text is split into lines, each line being a row of
 * LyricsAdapter, and a tap on a row toggles it in selectedIndexes through selectLyrics. Binding
 * reads selectedIndexes to style each row, so selectLyrics must rebind the row it changed.
 * Scrolling the list and the next button are handed to ScrollToPositionRunnable and
 * LyricsShareClickListener.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Share lyrics, step one: the lyrics of the playing track ("lyrics", one line per row), scrolled
 * to the line being sung ("last_position"). The user taps up to four lines; the share button
 * takes them on to the background picker (LyricsShareClickListener).
 */
public class ShareLyricsActivityNew extends SecondaryActivity {

    /**
     * Starts empty, so the adapter count and the scroll clamp still work when no lyrics came.
     */
    String[] lines = new String[0];
    /** The tapped rows, as their indexes in lines (text), in tapping order. */
    final List<String> selectedIndexes = new ArrayList<String>();
    Track track;
    LyricsAdapter lyricsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_lyrics);
        initToolbar();
        setToolbarTitle(getString(R.string.share_lyrics_title));
        track = (Track) getIntent().getSerializableExtra("track");
        String lyrics = getIntent().getStringExtra("lyrics");
        if (!TextUtils.isEmpty(lyrics)) {
            lines = lyrics.split("\n");
        }
        lyricsAdapter = new LyricsAdapter();
        RecyclerView list = (RecyclerView) findViewById(R.id.share_lyrics_list);
        // Clamped into 0..lines.length-1: with 10 lines, 15 gives 9; with no lines, min gives -1
        // and max lifts it to 0.
        int lastPosition = Math.max(0, Math.min(getIntent().getIntExtra("last_position", 0), lines.length - 1));
        list.post(new ScrollToPositionRunnable(this, list, lastPosition, new LinearLayoutManager(this)));
        findViewById(R.id.share_lyrics_next).setOnClickListener(new LyricsShareClickListener(this));
    }

    /** Selects or unselects a line. */
    void selectLyrics(int position) {
        String index = String.valueOf(position);
        // Indexes are kept as String so that remove takes the object overload. remove returns
        // false when the row was not selected, and only then is it added, so a second tap
        // unselects the row.
        if (!selectedIndexes.remove(index)) {
            selectedIndexes.add(index);
        }
        lyricsAdapter.notifyItemChanged(position);
    }

    class LyricsAdapter extends RecyclerView.Adapter<LyricsAdapterHolder> {

        @NonNull
        @Override
        public LyricsAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_lyrics_line, parent, false);
            return new LyricsAdapterHolder(ShareLyricsActivityNew.this, view);
        }

        @Override
        public void onBindViewHolder(@NonNull LyricsAdapterHolder holder, int position) {
            holder.lineText.setText(lines[position]);
            // Selected rows are drawn fully opaque and the rest at 60% alpha.
            holder.lineText.setSelected(selectedIndexes.contains(String.valueOf(position)));
            holder.lineText.setAlpha(selectedIndexes.contains(String.valueOf(position)) ? 1f : 0.6f);
            // A new listener per bind carries this row's position, since holders are reused for
            // other rows.
            holder.itemView.setOnClickListener(new LyricsItemClickListener(holder, position));
        }

        @Override
        public int getItemCount() {
            return lines.length;
        }
    }

    /**
     * Static, so it keeps its own reference to the activity instead of an outer instance.
     */
    static class LyricsAdapterHolder extends RecyclerView.ViewHolder {
        final ShareLyricsActivityNew shareLyricsActivity;
        final TextView lineText;

        LyricsAdapterHolder(ShareLyricsActivityNew activity, View itemView) {
            super(itemView);
            this.shareLyricsActivity = activity;
            this.lineText = (TextView) itemView.findViewById(R.id.share_lyrics_line);
        }
    }
}
