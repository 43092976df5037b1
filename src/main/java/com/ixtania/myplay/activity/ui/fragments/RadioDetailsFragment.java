package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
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
    private TextView labelView;
    private TextView titleView;
    private TextView subtitleView;

    /** The page starts its turns of the station details as soon as it shows. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radio_details, container, false);
        labelView = rootView.findViewById(R.id.radio_details_label);
        titleView = rootView.findViewById(R.id.radio_details_title);
        subtitleView = rootView.findViewById(R.id.radio_details_subtitle);
        refresh();
        return rootView;
    }

    /**
     * Shows the programme (now playing or coming up next); without one the page hides. The station
     * playing now tells what comes up next.
     */
    void showStationDetails(LiveStationDetails details, boolean isNowPlaying) {
        detailsShown = details != null;
        getView().setVisibility(detailsShown ? View.VISIBLE : View.GONE);
        if (detailsShown) {
            labelView.setText(isNowPlaying ? R.string.text_now_playling : R.string.text_coming_up_next);
            titleView.setText(details.getTitle());
            subtitleView.setText(details.getSubtitle());
            if (isNowPlaying) {
                comingUpNext = details.getNext();
            }
        }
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
