package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistDetail;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

/**
 * Home screen piece with the top-artists radio line and a refreshing banner. While that radio
 * plays, RadioRefreshTask2 alternates every 10 s between the top artist and the current track;
 * the banner reloads each ad refresh interval while the fragment is visible (VisibleRefreshRunnable),
 * hidden in between (AdRefreshRunnable2).
 */
public class HomeFragment extends BaseFragment implements ResponseListener {

    /** Which of the two radio sources RadioRefreshTask2 shows next. */
    boolean toggleState;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable refreshRunnable = new RadioRefreshTask2(this);

    /** The banner's layout; its parent and grandparent are hidden between refreshes. */
    RelativeLayout adView;
    final Handler adHandler = new Handler(Looper.getMainLooper());
    final Runnable adRefreshTask = new VisibleRefreshRunnable(this);
    private final Runnable adHideTask = new AdRefreshRunnable2(this);

    private TextView radioDetailsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        radioDetailsText = rootView.findViewById(R.id.home_radio_details);
        adView = rootView.findViewById(R.id.home_ad_view);
        return rootView;
    }

    @Override
    protected void onResumeFragment() {
        refreshAds(true);
        handler.removeCallbacks(refreshRunnable);
        if (MusicService.playerService != null
                && MusicService.playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    protected void onPauseFragment() {
        handler.removeCallbacks(refreshRunnable);
        adHandler.removeCallbacks(adRefreshTask);
        adHandler.removeCallbacks(adHideTask);
    }

    @Override
    public void onDestroyView() {
        adView = null;
        radioDetailsText = null;
        super.onDestroyView();
    }

    /**
     * With load true the banner is requested now and shown once loaded; the next load follows
     * after the refresh interval. With load false, or when the banner fails, it is hidden and
     * requested again after the interval.
     */
    public void refreshAds(boolean load) {
        if (adView == null) {
            return;
        }
        adHandler.removeCallbacks(adRefreshTask);
        if (!load || !AppLogger.isAdsEnabled(getActivity())) {
            adHandler.removeCallbacks(adHideTask);
            adHandler.post(adHideTask);
            return;
        }
        AdManager.getInstance(getActivity()).showBannerWithCallback(getActivity(), adView, AdPlacement.Home_Sticky_Banner,
                new AdManager.AdLoadListener() {
                    @Override
                    public void onloadcomplete(AdPlacement adType, RelativeLayout layout) {
                        if (adView == null) {
                            return;
                        }
                        ((View) adView.getParent()).setVisibility(View.VISIBLE);
                        ((View) adView.getParent().getParent()).setVisibility(View.VISIBLE);
                        adHandler.removeCallbacks(adRefreshTask);
                        adHandler.postDelayed(adRefreshTask,
                                1000L * AppUtils.getAdRefreshInterval(getActivity()));
                    }

                    @Override
                    public void onloadfail(AdPlacement adType, RelativeLayout layout) {
                        refreshAds(false);
                    }
                });
    }

    /**
     * Shows the name of the radio's top artist (isTrack false) or the title of its current track
     * (isTrack true), read from the server by id.
     */
    public void refreshRadioDetails(long id, boolean isTrack) {
        MediaItem item = new MediaItem(id, null, null, null, null, null,
                isTrack ? MediaType.TRACK.toString() : MediaType.ARTIST.toString(), 0, 0, null);
        DataManager dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        if (isTrack) {
            dataManager.fetchMediaDetails(item, this);
        } else {
            dataManager.fetchArtistDetails(item, this);
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (radioDetailsText == null) {
            return;
        }
        Object artist = responseObjects.get("result_key_object_media_items");
        Object details = responseObjects.get("response_key_media_details");
        if (artist instanceof ArtistDetail) {
            radioDetailsText.setText(((ArtistDetail) artist).getName());
        } else if (details instanceof MediaTrackDetails) {
            radioDetailsText.setText(((MediaTrackDetails) details).getTitle());
        }
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        AppLogger.log("HomeFragment", "radio details failed: " + errorType + " " + errorMessage);
    }
}
