/*
 * Runs half a second after a cast session starts or resumes, and decides how playback moves to the
 * cast device. A local current track cannot be cast, so it is stopped and the queue moves ahead.
 * Otherwise any local playback is stopped, and casting is resumed or started unless casting or a
 * video is already active.
 */
package com.ixtania.myplay.activity.player;

import android.content.Intent;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;

class CastResumeTask implements Runnable {
    final CastSessionListener                  sessionListener;
                                                                      
    CastResumeTask(CastSessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override public void run() {
        Track     currentTrack = sessionListener.service.getCurrentTrack();
        // For a local track, local playback is stopped and the queue jumps to the next track that is
        // not local, if any, which the loader then starts on the cast device.
        if (currentTrack != null && currentTrack.isLocal()) {
            sessionListener.service.pausePlayback();
            sessionListener.service.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
            // castFallback is true only for the duration of stopPlayback and is reset right after,
            // so later stops see it false.
            sessionListener.service.castFallback = true;
            sessionListener.service.stopPlayback();
            sessionListener.service.castFallback = false;

            // Scanning starts after the current index. With index 2 in a queue of 5, indices 3 and
            // 4 are checked and the first non-local one is jumped to. If all of them are local,
            // nothing is jumped to.
            for (int index = sessionListener.service.getQueueIndex() + 1; index < sessionListener.service.getQueueSize(); index++) {
                if (!sessionListener.service.getQueue().get(index).isLocal()) {
                    sessionListener.service.jumpToIndex(index);
                    break;
                }
            }
            // Returns early, so the casting checks below never run for a local track.
            return;

        } else if (sessionListener.service.playerState == PlayerService.PlayerState.PLAYING || sessionListener.service.playerState == PlayerService.PlayerState.PAUSED) {
            sessionListener.service.castFallback = true;
            sessionListener.service.stopLocalPlayback(false);
            sessionListener.service.castFallback = false;
        }

        // This check runs after local playback has already been stopped above.
        if (sessionListener.service.castingActive || PlayerService.isVideoPlaying()) {
            AppLogger.log("PlayerService", "Casting Connect Call :: SKIP From Music");
            return;
        }

        // While seeking, casting resumes with the service's currentTrack field rather than the
        // getCurrentTrack() value read above.
        if (sessionListener.service.isSeeking) {
            sessionListener.service.resumeOnCast(true, sessionListener.service.currentTrack);
        } else if (currentTrack != null && sessionListener.service.playerState == PlayerService.PlayerState.STOPPED || sessionListener.service.playerState == PlayerService.PlayerState.PLAYING || sessionListener.service.playerState == PlayerService.PlayerState.PAUSED) {
            if (sessionListener.service.getQueueSize() > 0) {
                sessionListener.service.startCasting();
            }
        }
    }
}
