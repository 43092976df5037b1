/*
 * Fragment that shows a track's trivia. onCreate reads the track from the arguments. onCreateView
 * asks DataManager for its trivia, using a nested listener object that holds this fragment. A
 * successful reply hides the spinner and builds one tappable row per fact, and the first fact
 * fills the large text view. rootView doubles as the liveness flag: onDestroyView cancels the
 * request and nulls it, and both reply callbacks check it before touching views.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackTrivia;

import java.util.Map;

/**
 * The trivia page of the full player (page 1004): the trivia facts of the track in
 * "fragment_argument_track", one of them shown large; a tapped fact takes its place. On Wi-Fi a
 * banner replaces the trivia image (TriviaBannerHandler).
 */
public class BackNavigationFragment extends Fragment {

    /**
     * Null whenever no view exists. The listener reads it to drop replies that arrive late.
     */
    View rootView;
    private Track track;
    private DataManager dataManager;
    private TextView triviaText;
    private final Listener listener = new Listener(this);

    /** Receives the trivia reply (200053) for its owner. */
    static class Listener implements ResponseListener {
        final BackNavigationFragment owner;

        Listener(BackNavigationFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onSuccess(int requestId, Map<String, Object> response) {
            // Only reply 200053 with a live view is used; anything else leaves the page as it is.
            if (requestId == 200053 && owner.rootView != null) {
                owner.rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                owner.showTrivia(this, (TrackTrivia) response.get("result_key_object_track_trivia"));
            }
        }

        @Override
        public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message) {
            // A failure just stops the spinner, and no message is shown.
            if (owner.rootView != null) {
                owner.rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        if (getArguments() != null) {
            track = (Track) getArguments().getSerializable("fragment_argument_track");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_trivia, container, false);
        triviaText = rootView.findViewById(R.id.player_trivia_text);
        // Without a track, no request is sent and the spinner is hidden at once.
        if (track != null) {
            ((TextView) rootView.findViewById(R.id.player_lyrics_title_bar_text)).setText(track.getTitle());
            dataManager.fetchTrackTrivia(track, listener);
        } else {
            rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        }
        new TriviaBannerHandler(this, AdManager.getInstance(getActivity())).sendEmptyMessage(0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending trivia request is cancelled with the view. The rootView null checks cover
        // any reply still on its way.
        dataManager.cancelTrackRequest();
        rootView = null;
    }

    /** Lists the facts, each one tappable, and shows the first. */
    void showTrivia(Listener listener, TrackTrivia trivia) {
        // A missing or empty trivia list leaves the page blank, with the spinner already hidden.
        if (trivia == null || trivia.trivia == null || trivia.trivia.isEmpty()) {
            return;
        }
        LinearLayout list = rootView.findViewById(R.id.player_trivia_list);
        // The old rows are cleared first, so a repeated reply does not duplicate facts.
        list.removeAllViews();
        for (String fact : trivia.trivia) {
            TextView row = new TextView(getActivity());
            row.setText(fact);
            row.setOnClickListener(new ItemClickListener(listener, fact));
            list.addView(row);
        }
        // The first fact fills the large text. For example, facts [a, b, c] show a until another
        // row is tapped.
        handleItemClick(trivia.trivia.get(0));
    }

    void handleItemClick(String fact) {
        // triviaText is set only in onCreateView, so it is null if no view was ever made.
        if (triviaText != null) {
            triviaText.setText(fact);
        }
    }
}
