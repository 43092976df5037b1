/*
 * Bridges Cast framework session callbacks to PlayerService. Start and resume store the session
 * and its RemoteMediaClient, then post a CastResumeTask to the main handler after 500 ms. Session
 * end, start failure and resume failure all share one disconnect path. That path stops casting,
 * stops any playback that is not stopped, and clears both references. Starting, ending, resuming
 * and suspension only log.
 */
package com.ixtania.myplay.activity.player;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Cast Connect Listener
 */
class CastSessionListener implements SessionManagerListener<CastSession> {
    /**
     * Shared with CastResumeTask, which reads and changes all playback state through it.
     */
    final PlayerService service;

    CastSessionListener(PlayerService service) {
        this.service = service;
    }

    @Override public void onSessionEnded(CastSession session, int error) {

        Log.i("onSessionStarting", "Session :: onSessionEnded");

        onSessionDisconnected();
    }

    @Override public void onSessionResumeFailed(CastSession session, int error) {

        Log.i("onSessionStarting", "Session :: onSessionResumeFailed");

        onSessionDisconnected();
    }

    @Override public void onSessionStartFailed(CastSession session, int error) {

        Log.i("onSessionStarting", "Session :: onSessionStartFailed");

        onSessionDisconnected();
    }

    @Override public void onSessionSuspended(CastSession session, int reason) {

        Log.i("onSessionSuspended", "onSessionSuspended");

    }

    private void postSessionCheck(final CastSession session) {
        // The session argument is not used; the task reads everything from the service when it
        // runs.
        service.mainHandler.postDelayed( new CastResumeTask(this), 500L);
    }

    @Override public void onSessionResumed(CastSession session, boolean wasSuspended) {

        try {

            // An exception here skips the remaining assignments, but it is only logged, and the
            // delayed check below is still posted.
            service.initCast();
            service.castMediaClient = session.getRemoteMediaClient();
            MusicService.playerService.castSession = session;

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        Log.i("onSessionStarting", "Session :: onSessionResumed");

        postSessionCheck(session);

    }

    @Override public void onSessionStarted(CastSession session, String sessionId) {

        Log.i("onSessionStarting", "Session :: onSessionStarted");

        // Unlike resume, start does not call initCast and has no try block, so an exception here
        // propagates to the caller.
        service.castMediaClient = session.getRemoteMediaClient();
        MusicService.playerService.castSession = session;

        postSessionCheck(session);
    }

    @Override public void onSessionStarting(CastSession session) {

        Log.i("onSessionStarting", "onSessionStarting");

    }

    @Override public void onSessionEnding(CastSession session) {

        Log.i("onSessionEnding", "onSessionEnding");

    }

    @Override public void onSessionResuming(CastSession session, String sessionId) {

        Log.i("onSessionResuming", "onSessionResuming");

    }

    private void onSessionDisconnected() {

        AppLogger.log("PlayerService", "onDisconnected");

        // Casting is stopped first. The stop, broadcast and widget update follow only when
        // playback is not already stopped.
        service.stopCasting(true);
        if (service.playerState != PlayerService.PlayerState.STOPPED) {
            service.stopPlayback();
            service.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
            service.updateWidget();
        }
        // Both references are cleared only after the stop calls above have run while they were
        // still set.
        service.castMediaClient = null;
        service.castSession = null;
    }
}
