/*
 * Shows the player's queue as a two-line list of title and artist, and keeps it in step with
 * PlayerService. The page holds its own copy of the queue, which refreshQueue fills from
 * MusicService.playerService. Rows read that copy, while the playing mark and taps go to the live
 * service. Updates are posted to a main-thread Handler, so they run after the current call returns
 * and in the order they were posted. onTrackLoaded reloads the copy and then marks and scrolls to
 * the new track.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue page of the full player's pager: the tracks of the player's queue, the playing one
 * marked; a tap plays the tapped track. It follows the player through updateTrack/onTrackLoaded.
 */
public class TabFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    private final List<Track> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean refreshing;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new QueueAdapter();
        recyclerView.setAdapter(adapter);
        // The copy is filled before the view is returned, so the first layout already has the
        // queue. The scroll is posted rather than run now, so it runs only after this method has
        // returned the view.
        refreshQueue();
        handler.post(new ScrollToPlayingRunnable(this));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every runnable and message on this handler, so no posted refresh or
        // scroll runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        recyclerView = null;
        super.onDestroyView();
    }

    /** Copies the player's queue into the page. */
    void refreshQueue() {
        // Cleared first, so an absent service or queue leaves the page empty rather than stale.
        queue.clear();
        PlayerService service = MusicService.playerService;
        if (service != null && service.getQueue() != null) {
            queue.addAll(service.getQueue());
        }
    }

    /** Reloads the queue and redraws the list. */
    public void refreshContent() {
        setRefreshing(true);
        // Both runnables go on the same main-looper handler, so the queue runnable runs before the
        // adapter runnable.
        handler.post(new QueueRefreshRunnable(this));
        handler.post(new AdapterRefreshRunnable2(this));
    }

    /** The playing track changed: the mark moves and the list scrolls to it. */
    public void updateTrack(Track track) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        handler.post(new ScrollToPlayingRunnable(this));
    }

    /** The pager settled on this page: the queue is reloaded and scrolled to the playing track. */
    public void onPageVisible() {
        refreshContent();
        handler.post(new ScrollToPlayingRunnable(this));
    }

    public void onTrackLoaded(Track track) {
        refreshContent();
        updateTrack(track);
    }

    /** The queue is over: the page empties. */
    public void destroyLyricsFragment() {
        queue.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Turns the full player's pager back to its player page. */
    public void close() {
        Fragment parent = getParentFragment();
        if (parent instanceof FullMusicPlayerFragment) {
            FullMusicPlayerFragment player = (FullMusicPlayerFragment) parent;
            if (player.viewPager != null && player.pagerAdapter != null) {
                // Jumps, with smooth scrolling, to the index that the pager adapter reports from
                // getQueuePageIndex. Nothing happens outside a full player or before its pager and
                // adapter exist.
                player.viewPager.setCurrentItem(player.pagerAdapter.getQueuePageIndex(), true);
            }
        }
    }

    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** The user confirmed clearing the queue. */
    void onDialogConfirmed() {
        PlayerService service = MusicService.playerService;
        if (service != null) {
            service.clearQueue();
        }
        refreshContent();
    }

    private class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.RowHolder> {

        class RowHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView subtitle;

            RowHolder(View view) {
                super(view);
                title = view.findViewById(android.R.id.text1);
                subtitle = view.findViewById(android.R.id.text2);
            }
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            Track track = queue.get(position);
            holder.title.setText(track.getTitle());
            holder.subtitle.setText(track.getArtistName());
            PlayerService service = MusicService.playerService;
            // The mark compares the service's current index with this row's position in the copy,
            // so it is right only while the copy matches the live queue. With no service, no row
            // is marked.
            holder.itemView.setSelected(service != null && service.getCurrentIndex() == position);
            holder.itemView.setOnClickListener(v -> {
                PlayerService player = MusicService.playerService;
                if (player != null) {
                    // The position is read at tap time rather than captured at bind time, so a row
                    // that has moved since it was bound plays its current index.
                    player.playFromPosition(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return queue.size();
        }
    }
}
