/*
 * Handles Cast session lifecycle callbacks for MainActivity. When a session starts or resumes, the
 * session and its remote media client are stored on the activity, then onApplicationConnected
 * installs a fresh media listener and notifies the home video panel and any connection listener. A
 * session that ends, fails to start or fails to resume goes through onCastDisconnected, which
 * tears down cast handling and resets home screen state; if video was playing outside
 * LinearTvActivity, it also sets the player type back to music. onSessionEnding saves the stream
 * position and duration onto the activity first, while the other callbacks only log.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;

class CastSessionListener implements SessionManagerListener<CastSession> {
    final MainActivity activity;

    CastSessionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Ending, failing to start and failing to resume all share the same disconnect cleanup below.
     */
    @Override
    public void onSessionEnded(CastSession session, int error) {
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionEnded");
        onCastDisconnected();
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionResumeFailed");
        onCastDisconnected();
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionStartFailed");
        onCastDisconnected();
    }

    /**
     * A suspended session is only logged; the client and session stored on the activity are left
     * as they are.
     */
    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        Log.i("onSessionSuspended", "onSessionSuspended");
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionSuspended");
    }

    /**
     * A new CastMediaListener replaces the previous one on every connect. The video panel's cast icon and
     * the optional connection listener are notified only after handleCastConnected.
     */
    private void onApplicationConnected(CastSession castSession) {
        activity.remoteMediaClient = castSession.getRemoteMediaClient();
        activity.castMediaListener = activity.new CastMediaListener();
        activity.handleCastConnected();
        AppLogger.log("MainActivity", "Cast ::::::::::::::::::::: onApplicationConnected");
        // The home instance and its video panel may each be absent, so both are checked before
        // recolouring the icon.
        if (HomeActivity.instance!=null&&HomeActivity.instance.getVideoActivityView()!=null){
            HomeActivity.instance.getVideoActivityView().updateCastIconColor();
        }
        if (activity.castConnectionListener != null) {
            activity.castConnectionListener.onCastConnected();
        }
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        // Only the field assignments are guarded. onApplicationConnected runs even if this block
        // throws, and it reads the remote client from the session again itself.
        try {
            activity.remoteMediaClient = session.getRemoteMediaClient();
            activity.castSession = session;
            AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionResumed");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionResumed Exce");
        }
        onApplicationConnected(session);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // This follows the same order as onSessionResumed: store the client and session, then run
        // the connect handling.
        try {
            activity.remoteMediaClient = session.getRemoteMediaClient();
            activity.castSession = session;

            AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionStarted");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionStarted Exception");
        }
        onApplicationConnected(session);

    }

    @Override
    public void onSessionEnding(CastSession session) {
        // The position and duration are captured here, while the session still has its remote
        // client. If the session or its client is null, the previously saved values stay
        // unchanged.
        if (session != null) {
            if (session.getRemoteMediaClient() != null) {
                RemoteMediaClient getremoteMediaClient = session.getRemoteMediaClient();
                activity.castStreamPosition = getremoteMediaClient.getApproximateStreamPosition();
                activity.castStreamDuration = getremoteMediaClient.getStreamDuration();
                Log.i("onSessionEnding", "onSessionEnding :: " + session.getSessionId() + " ::: StreamDuration:" + getremoteMediaClient.getStreamDuration() + " :: ApproxDuration:" + getremoteMediaClient.getApproximateStreamPosition());
                AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionEnding");
            }
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
        Log.i("onSessionStarting", "onSessionStarting");
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionStarting");
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
        Log.i("onSessionResuming", "onSessionResuming");
        AppLogger.info("MainActivity", "MainActiity:Cast ::: onSessionResuming");
    }

    private void onCastDisconnected() {
            // Within this listener, castMediaListener is only assigned in onApplicationConnected,
            // and teardown is skipped if either field is null.
            if (activity.remoteMediaClient != null && activity.castMediaListener != null) {
                activity.handleCastDisconnected();
        }
        AppLogger.log("MainActivity", "Cast ::::::::::::::::::::: onDisconnected");
        if (HomeActivity.instance != null) {
            HomeActivity.instance.hideSecondaryLayout();
            HomeActivity.instance.savePlaybackProgress(false);
        }
        // Cast state on the player service is cleared only when LinearTvActivity is not open and
        // the video view's draggable panel is closed.
        if (MusicService.playerService != null && LinearTvActivity.instance == null) {
            if (HomeActivity.instance != null && HomeActivity.instance.getVideoActivityView() != null) {
                if (!HomeActivity.instance.getVideoActivityView().isDraggablePanelOpen())
                    MusicService.playerService.stopCasting(false);
            }
        }

        // If video was the active player and the linear TV screen is not open, playback analytics
        // are sent, the player type returns to MUSIC and a video_player_end intent is broadcast.
        if (HomeActivity.getCurrentPlayerType() == AppConstants.VIDEO) {
            if (LinearTvActivity.instance == null) {
                LinearTvActivity.sendPlaybackAnalytics(activity);
                HomeActivity.setPlayerType(AppConstants.MUSIC);
                activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.video_player_end"));
            }
        }
    }
}
