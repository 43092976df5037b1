package com.ixtania.myplay.activity.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Video;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

/**
 * The draggable video panel of the home screen: the video player inside the panel view
 * (rlVideoViewMain), shown maximized, minimized or closed, and the state of its video and ad.
 */
public class VideoActivityView implements PlayerService.VideoPlayerHost, ResponseListener {

    /**
     * Whether a pre-roll ad is being loaded or played in the panel.
     */
    public static class AdHandler {
        public boolean isAdPlaying;
        public boolean isAdLoading;
    }

    private static final int CLOSED = 0;
    private static final int MAXIMIZED = 1;
    private static final int MINIMIZED = 2;

    public final AdHandler adHandler = new AdHandler();
    /** The video was paused while its download is being set up. */
    public boolean isPausedForDownload;

    private Activity activity;
    private View panel;
    private VideoView player;
    /** The panel's Cast button, where Cast is available. */
    private CustomMediaRouteButton castButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int panelState = CLOSED;
    private boolean landscape;
    private boolean loadingNextVideo;
    private boolean pausedByLifecycle;
    private boolean pausedByFocus;
    /** The video the panel was opened with (its stream URL is asked for it). */
    private MediaItem currentVideo;
    private String eventStartTimestamp;

    public void initialize(Activity activity, View panel) {
        this.activity = activity;
        this.panel = panel;
        player = new VideoView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) panel).addView(player, params);
        player.setOnPreparedListener(mediaPlayer -> loadingNextVideo = false);
        if (AppUtils.isCastEnabled(activity)) {
            castButton = new CustomMediaRouteButton(activity);
            CastButtonFactory.setUpMediaRouteButton(activity, castButton);
            RelativeLayout.LayoutParams castParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            castParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            ((ViewGroup) panel).addView(castButton, castParams);
            updateCastIconColor();
        }
        eventStartTimestamp = String.valueOf(System.currentTimeMillis());
        showPanel(CLOSED);
        PlayerService.videoHost = this;
    }

    /**
     * Opens the panel with the video of the intent ("extra_media_item_video") and asks the video
     * server for its stream; the video plays when the stream URL comes.
     */
    @Override
    public void openVideo(Intent intent) {
        MediaItem item = (MediaItem) intent.getSerializableExtra("extra_media_item_video");
        if (activity == null || item == null) {
            return;
        }
        player.stopPlayback();
        currentVideo = item;
        loadingNextVideo = true;
        showPanel(MAXIMIZED);
        DataManager.getInstance(activity).getVideoDetails(item, 0, intent.getStringExtra("ixtania_source_section"),
                item.getTitle(), this, null);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // An answer for a video the panel no longer shows is dropped.
        if (requestId != 200068 || player == null || responseObjects.get("response_key_media_item") != currentVideo) {
            return;
        }
        Video video = (Video) responseObjects.get("response_key_video_streaming_adp_ixtania");
        eventStartTimestamp = String.valueOf(System.currentTimeMillis());
        player.setVideoURI(Uri.parse(video.getStreamUrl()));
        player.start();
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (requestId == 200068 && activity != null) {
            loadingNextVideo = false;
            AppUtils.makeToast(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isVideoOpen() {
        return !isDraggableClosed();
    }

    /**
     * The video pauses while another app holds the audio focus and plays on when it comes back.
     */
    @Override
    public void onAudioFocusChanged(int focusChange) {
        if (focusChange < 0 && isVideoPlaying()) {
            player.pause();
            pausedByFocus = true;
        } else if (focusChange > 0 && pausedByFocus) {
            pausedByFocus = false;
            player.start();
        }
    }

    /**
     * Headphones unplugged: the video pauses.
     */
    @Override
    public void handleAudioBecomingNoisy(String action) {
        if (isVideoPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stopVideo() {
        closeDraggablePanal();
    }

    private void showPanel(int state) {
        panelState = state;
        if (panel != null) {
            panel.setVisibility(state == CLOSED ? View.GONE : View.VISIBLE);
            if (state == MINIMIZED) {
                panel.setScaleX(0.5f);
                panel.setScaleY(0.5f);
            } else {
                panel.setScaleX(1f);
                panel.setScaleY(1f);
            }
        }
    }

    public void onPause() {
        if (isVideoPlaying()) {
            player.pause();
            pausedByLifecycle = true;
        }
    }

    public void onResume() {
        if (pausedByLifecycle && player != null && panelState != CLOSED) {
            player.start();
        }
        pausedByLifecycle = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (PlayerService.videoHost == this) {
            PlayerService.videoHost = null;
        }
        if (player != null) {
            player.stopPlayback();
        }
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isPausedForDownload && player != null) {
            isPausedForDownload = false;
            player.start();
        }
    }

    public boolean isDraggablePanelOpen() {
        return panelState == MAXIMIZED;
    }

    public boolean isDraggableClosed() {
        return panelState == CLOSED;
    }

    public boolean isDraggablePanelMaximize() {
        return panelState == MAXIMIZED;
    }

    public void minimizeDragabblePanel() {
        if (panelState == MAXIMIZED) {
            showPanel(MINIMIZED);
        }
    }

    public void minimizeDragabblePanelWithDelay(int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                minimizeDragabblePanel();
            }
        }, delayMs);
    }

    /**
     * Stops the video and hides the panel.
     */
    public void closeDraggablePanal() {
        if (player != null) {
            player.stopPlayback();
        }
        loadingNextVideo = false;
        currentVideo = null;
        adHandler.isAdPlaying = false;
        adHandler.isAdLoading = false;
        showPanel(CLOSED);
    }

    public boolean isLandScapeModeOpen() {
        return landscape;
    }

    /**
     * Fits the player to the screen's orientation (full screen in landscape).
     */
    public void updateVideoPlayerResize() {
        if (activity == null || player == null) {
            return;
        }
        landscape = activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = player.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        player.setLayoutParams(params);
    }

    /**
     * Keeps the panel above the player bar at the bottom of the screen.
     */
    public void updateDragableViewBottomMargin() {
        if (activity == null || panel == null || !(panel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        params.bottomMargin = panelState == MINIMIZED ? activity.getResources().getDimensionPixelSize(
                R.dimen.main_player_bar_height) : 0;
        panel.setLayoutParams(params);
    }

    public boolean isVideoPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return panelState != CLOSED && player != null && !player.isPlaying() && !loadingNextVideo;
    }

    public boolean isLoadingNextVideo() {
        return loadingNextVideo;
    }

    /**
     * When the panel is closed, the song paused by the video plays on.
     */
    public void resumeSongIfPaused() {
        if (MusicService.playerService != null && MusicService.playerService.isPlayingOrPaused()
                && !MusicService.playerService.isPlaying()) {
            MusicService.playerService.play();
        }
    }

    /**
     * The panel's cast icon follows the cast session: blue while connected, white otherwise.
     */
    public void updateCastIconColor() {
        if (castButton != null) {
            castButton.setColor(((MainActivity) activity).isCastConnected() ? R.color.native_dialog_blue_color
                    : R.color.white);
        }
    }

    /**
     * When the panel's current video started (ms since the epoch, as text).
     */
    public String getEventStartTimestamp() {
        return eventStartTimestamp;
    }

    public void openShareDialog(MediaItem mediaItem) {
        if (activity == null || mediaItem == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, mediaItem.getTitle());
        activity.startActivity(Intent.createChooser(share, mediaItem.getTitle()));
    }

    /**
     * The bandwidth of the active network in kbps (downstream), 0 when offline or unknown.
     */
    public static int getNetworkBandwidth(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return 0;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null ? capabilities.getLinkDownstreamBandwidthKbps() : 0;
    }
}
