package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;

/**
 * Details of the playing radio (added under the tag "RadioDetailsFragment"). For a live station
 * it alternates every 10 s between the programme now playing and the one coming up next.
 */
public class RadioDetailsFragment extends Fragment {

    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable refreshRunnable = new LiveStationRefreshRunnable(this);
    boolean showingCurrentStation;
    boolean detailsShown;
    LiveStationDetails comingUpNext;
    private LiveStationDetails shownDetails;
    private boolean shownNowPlaying;

    void showStationDetails(LiveStationDetails details, boolean isNowPlaying) {
        shownDetails = details;
        shownNowPlaying = isNowPlaying;
        detailsShown = details != null;
    }

    /** The next turn of the details comes in 10 s. */
    public void scheduleUpdate() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 10000L);
    }

    /** The details turn now. */
    public void refresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    public void refreshRadio() {
        refresh();
    }

    public void refreshPlayingState() {
        refresh();
    }

    /** The full player hosting this page refreshes its ad. */
    public void refreshAd() {
        if (getParentFragment() instanceof FullMusicPlayerFragment) {
            ((FullMusicPlayerFragment) getParentFragment()).refreshAd();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(refreshRunnable);
        super.onDestroyView();
    }
}
