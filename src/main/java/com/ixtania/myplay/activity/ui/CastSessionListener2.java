/*
 * Follows the Cast session life cycle for LinearTvActivity and keeps the activity's cast fields in
 * step. A started or resumed session stores the session and its RemoteMediaClient on the activity.
 * onApplicationConnected then sets up a fresh CastMediaListener, updates the cast icon, signals
 * castReadyCallback and resumes the current channel when its data is ready. An ended session, a
 * failed start or a failed resume goes through onDisconnected, which is guarded by the activity's
 * isStarted flag. When a session is ending, the stream position is recorded, while suspending,
 * starting and resuming only log.
 */
package com.ixtania.myplay.activity.ui;

import android.util.Log;

import com.ixtania.myplay.activity.util.AppLogger;

class CastSessionListener2 implements com.google.android.gms.cast.framework.SessionManagerListener<com.google.android.gms.cast.framework.CastSession> {
    /**
     * The activity whose cast fields, handler and flags this listener reads and writes.
     */
    final LinearTvActivity activity;

    CastSessionListener2(LinearTvActivity linearTvActivity) {
        this.activity = linearTvActivity;
    }

    @Override
    public void onSessionEnded(com.google.android.gms.cast.framework.CastSession session, int error) {
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionEnded");
        // Ending, a failed resume and a failed start all lead to onDisconnected.
        onDisconnected();
    }

    @Override
    public void onSessionResumeFailed(com.google.android.gms.cast.framework.CastSession session, int error) {
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionResumeFailed");
        onDisconnected();
    }

    @Override
    public void onSessionStartFailed(com.google.android.gms.cast.framework.CastSession session, int error) {
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionStartFailed");
        onDisconnected();
    }

    @Override
    public void onSessionSuspended(com.google.android.gms.cast.framework.CastSession session, int reason) {
        // A suspension only logs, and the session and media client stay stored on the activity.
        Log.i("onSessionSuspended", "onSessionSuspended");
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionSuspended");
    }

    /**
     * Runs after each start or resume, even when the preceding try block threw and its exception
     * was logged.
     */
    private void onApplicationConnected(com.google.android.gms.cast.framework.CastSession session) {
        this.activity.castMediaClient = session.getRemoteMediaClient();
        LinearTvActivity linearTvActivity = this.activity;
        // A new CastMediaListener is created on every connect and then passed on through
        // addCastMediaListener.
        linearTvActivity.castMediaListener = linearTvActivity.new CastMediaListener();
        this.activity.addCastMediaListener();
        AppLogger.log("LinearTvActivity", "Cast ::::::::::::::::::::: onApplicationConnected");
        if (!(HomeActivity.instance == null || HomeActivity.instance.getVideoActivityView() == null)) {
            HomeActivity.instance.getVideoActivityView().updateCastIconColor();
        }
        if (this.activity.castReadyCallback != null) {
            this.activity.castReadyCallback.onCastReady();
        }
        // Cast playback resumes only once a channel has been matched. For example, channelIndex -1
        // with a media item set still skips checkCastAndPlay.
        if (this.activity.castMediaInfo != null && this.activity.currentMediaItem != null && this.activity.channelIndex != -1) {
            this.activity.checkCastAndPlay();
        }
    }

    @Override
    public void onSessionResumed(com.google.android.gms.cast.framework.CastSession session, boolean wasSuspended) {
        try {
            this.activity.castMediaClient = session.getRemoteMediaClient();
            this.activity.castSession = session;
            AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionResumed");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionResumed Exce");
        }
        onApplicationConnected(session);
    }

    @Override
    public void onSessionStarted(com.google.android.gms.cast.framework.CastSession session, String sessionId) {
        try {
            this.activity.castMediaClient = session.getRemoteMediaClient();
            this.activity.castSession = session;
            AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionStarted");
            // Only a fresh start refreshes the current channel, and a resumed session skips this
            // step.
            this.activity.refreshCurrentChannel();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionStarted Exception");
        }
        onApplicationConnected(session);
    }

    @Override
    public void onSessionEnding(com.google.android.gms.cast.framework.CastSession session) {
        // Both the session and its client are checked, since getRemoteMediaClient can return null.
        if (session != null && session.getRemoteMediaClient() != null) {
            com.google.android.gms.cast.framework.media.RemoteMediaClient client = session.getRemoteMediaClient();
            // Remember where the cast stream stood before the session goes away
            this.activity.lastApproxPosition = client.getApproximateStreamPosition();
            this.activity.lastStreamDuration = client.getStreamDuration();
            Log.i("onSessionEnding",
                    "onSessionEnding :: " + session.getSessionId() + " ::: StreamDuration:" + client.getStreamDuration() + " :: ApproxDuration:" + client.getApproximateStreamPosition());
            AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionEnding");
        }
    }

    @Override
    public void onSessionStarting(com.google.android.gms.cast.framework.CastSession session) {
        Log.i("onSessionStarting", "onSessionStarting");
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionStarting");
    }

    @Override
    public void onSessionResuming(com.google.android.gms.cast.framework.CastSession session, String sessionId) {
        Log.i("onSessionResuming", "onSessionResuming");
        AppLogger.log("MainActivity", "LinearTv:Cast ::: onSessionResuming");
    }

    /**
     * Tears down the cast link: it unregisters the media listener, hides HomeActivity's secondary
     * layout, saves progress and resets the cast state and views, then schedules a refresh.
     */
    private void onDisconnected() {
        // Handle the disconnect only once
        if (this.activity.isStarted) {
            AppLogger.log("LinearTvActivity", "Cast ::::::::::::::::::::: onDisconnected Already");
            return;
        }
        // The flag is set before any teardown, so a later disconnect callback returns at the check
        // above for as long as the flag stays true.
        this.activity.isStarted = true;
        // Unregistering needs both the client and the listener, and if either was never set this
        // step is skipped.
        if (!(this.activity.castMediaClient == null || this.activity.castMediaListener == null)) {
            this.activity.unregisterCastListener();
        }
        AppLogger.log("LinearTvActivity", "Cast ::::::::::::::::::::: onDisconnected");
        if (HomeActivity.instance != null) {
            HomeActivity.instance.hideSecondaryLayout();
            HomeActivity.instance.savePlaybackProgress(false);
        }
        LinearTvActivity.resetCastState(this.activity);
        this.activity.updateCastingView();
        this.activity.startHideTimer();
        // After 500 ms, LinearTvRefreshRunnable runs on the activity's handler with this listener.
        this.activity.handler.postDelayed(new LinearTvRefreshRunnable(this), 500);
    }
}
