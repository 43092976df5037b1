/*
 * Shows the lyrics of the track passed in the fragment arguments. It inflates the lyrics layout
 * over the player's blurred background, fetches lyrics through DataManager in onStart, and fills
 * the text and reveals the title bar when request 200052 succeeds. The fragment is its own
 * ResponseListener, so onStart(int), onSuccess and onFailure drive the progress bar. onDestroyView
 * cancels the pending track request. Banner ad lifecycle calls go to AdManager, keyed by this
 * class.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackLyrics;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

public class LyricsFragment2 extends Fragment implements ResponseListener {
    private DataManager dataManager;
    TwoStatesButton toggleButton;
    private View rootView;

    /**
     * Null unless the arguments hold fragment_argument_track. onCreateView reads its title, so
     * that argument must be present before the view is created.
     */
    Track track = null;
    ImageView downArrow;
    /**
     * Null until a fetch returns lyrics, and while it is null every onStart requests them again.
     */
    private TrackLyrics lyrics = null;
    private ProgressBar progressBar;
    private RelativeLayout titleBar;
    private LanguageTextView titleBarText;
    TextView lyricsText;
    private ImageView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataManager receives the application context rather than the activity, and getActivity()
        // must be non-null at this point.
        this.dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("fragment_argument_track")) {
            this.track = (Track) arguments.getSerializable("fragment_argument_track");
        }
        AnalyticsTracker.trackScreen(getActivity(), LyricsFragment2.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_player_lyrics, container, false);
        // Theme mode 0 keeps the layout as inflated, and any other mode applies the theme to the
        // whole root view.
        if (AppPreferences.getInstance(getActivity()).getThemeMode() != 0) {
            AppUtils.applyTheme(this.rootView, getActivity());
        }
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar1);
        downArrow = (ImageView) rootView.findViewById(R.id.ivDownArrow);
        // The down arrow gets the theme whatever the theme mode, and gets it again in onResume and
        // onDestroy.
        AppUtils.applyTheme(downArrow, getActivity());
        downArrow.setOnClickListener(new BackClickListener4(this));
        try {
            // Level 16 added setBackground, and earlier levels use setBackgroundDrawable. The
            // blurred drawable is a static field of PlayerBarFragment, and a failure here only
            // prints a stack trace.
            if (Build.VERSION.SDK_INT > 15) {
                rootView.setBackground(PlayerBarFragment.blurDrawable);
            } else {
                rootView.setBackgroundDrawable(PlayerBarFragment.blurDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLogger.isAdsEnabled(getActivity())) {
            RelativeLayout bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rlTriviaBannerAds);
            rootView.findViewById(R.id.llPlayerLyricsAdHolder).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.llPlayerLyricsAdHolder).setVisibility(View.GONE);
        }
        this.titleBar = (RelativeLayout) this.rootView.findViewById(R.id.player_lyrics_title_bar);
        this.titleBarText = (LanguageTextView) this.rootView.findViewById(R.id.player_lyrics_title_bar_text);
        this.lyricsText = (TextView) this.rootView.findViewById(R.id.player_lyrics_text);
        this.shareButton = (ImageView) this.rootView.findViewById(R.id.player_lyrics_title_bar_button_share);
        this.titleBarText.setText(this.track.getTitle());
        // The title bar stays invisible until lyrics arrive in onSuccess.
        this.titleBar.setVisibility(View.INVISIBLE);
        this.shareButton.setOnClickListener(new LyricsShareClickListener2(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootView is null if onCreateView never ran, and then no ad teardown is attempted.
        if (this.rootView != null) {
            AdManager.onDestroy(LyricsFragment2.class, (RelativeLayout) this.rootView.findViewById(R.id.rlTriviaBannerAds));
        }
        try {
            AppUtils.applyTheme(downArrow, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lyrics request is cancelled as the view goes away. The spinner is hidden only if it
        // is still showing.
        this.dataManager.cancelTrackRequest();
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType error, String errorMessage) {
        switch (requestType) {
            // Failures of 200052 and 200053 only hide the spinner, and no error text is shown.
            case 200052:
            case 200053:
                this.progressBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.rootView != null) {
            AdManager.onPause(LyricsFragment2.class, (RelativeLayout) this.rootView.findViewById(R.id.rlTriviaBannerAds));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.rootView != null) {
            AdManager.onResume(LyricsFragment2.class, (RelativeLayout) this.rootView.findViewById(R.id.rlTriviaBannerAds));
        }
        AppUtils.applyTheme(downArrow, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once a fetch has returned lyrics, later starts of the same fragment instance do not
        // request them again.
        if (this.track != null && this.lyrics == null) {
            this.dataManager.fetchTrackLyrics(this.track, this);
        }
    }

    @Override
    public void onSuccess(int requestType, Map<String, Object> response) {
        switch (requestType) {
            case 200052:
                try {
                    // A null result leaves the title bar hidden and the text unchanged, and lyrics
                    // stays null so the next onStart tries again.
                    this.lyrics = (TrackLyrics) response.get("response_key_track_lyrics");
                    if (this.lyrics != null) {
                        this.titleBar.setVisibility(View.VISIBLE);
                        this.lyricsText.setText(this.lyrics.getLyrics());
                    }

                    this.progressBar.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    AppLogger.logException(e);
                    return;
                }
            default:
                return;
        }
    }

    public void setToggleButton(TwoStatesButton button) {
        this.toggleButton = button;
    }

    @Override
    public void onStart(int requestType) {
        switch (requestType) {
            case 200052:
                // Only 200052 shows the spinner, though onFailure also hides it for 200053.
                this.progressBar.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
