/*
 * Loads a stream URL through the player service by one of three paths. It starts casting when a
 * cast device is connected but not shown as active, plays the cast song when it is shown, and
 * otherwise feeds the URL to the local music player and attaches a load callback. Cancellation and
 * exceptions are reported through the load task's callback methods.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class SourcePrepareTask implements Runnable {

    final PlayerService service;
    final String url;
    final PlayerService.LiveRadioLoadTask callback;

    SourcePrepareTask(PlayerService service, String url, PlayerService.LiveRadioLoadTask callback) {
        this.service = service;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (service.isCastConnected() && !service.isCastActiveOnUi()) {

                service.startCasting();

            } else if (service.isCastConnected()) {

                service.playCastSong();
            } else {

                if (service.musicPlayer == null) {

                    // startPlayback is relied on to assign musicPlayer, because the next lines
                    // dereference it.
                    service.startPlayback();
                }
                service.musicPlayer.onStopped();
                service.musicPlayer.setSourceUrl(url);
                service.musicPlayer.onAudioFocusChange2(3);
                if (Thread.currentThread().isInterrupted() || callback.cancelled) {
                    // The load has been cancelled in the meantime.
                    callback.reportErrorCode(5);
                    return;
                }

                // The load callback is attached only after the cancel check, so a cancelled local
                // load never gets one.
                service.musicPlayer.setListener(new RadioLoadCallback(this));

                service.onSourceReady();
            }

            // This second cancel check covers the casting paths and any cancel raised during
            // onSourceReady.
            if (Thread.currentThread().isInterrupted() || callback.cancelled) {
                callback.reportErrorCode(5);
            }

        } catch (IllegalArgumentException e) {
            // Argument and security failures map to a server error, an illegal state maps to its
            // own code, and anything else maps to a connectivity error.
            AppLogger.logException(e);
            callback.reportError(PlayerService.PlayerError.SERVER_ERROR);
        } catch (SecurityException e) {
            AppLogger.logException(e);
            callback.reportError(PlayerService.PlayerError.SERVER_ERROR);
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
            callback.reportErrorCode(4);
        } catch (Exception e) {
            AppLogger.logException(e);
            // Errors that doesn't handled.
            callback.reportError(PlayerService.PlayerError.NO_CONNECTIVITY);
        }
    }
}
