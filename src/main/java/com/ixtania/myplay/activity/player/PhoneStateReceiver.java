package com.ixtania.myplay.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Pauses playback when the call state leaves idle and resumes it on the return to idle.
 * pausedForCall records that this receiver did the pausing, so a pause made by the user stays in
 * place.
 */
class PhoneStateReceiver extends BroadcastReceiver {

    final PlayerService service;

    PhoneStateReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                service.inCall = false;
                if (service.pausedForCall) {
                    service.startPlayback2();
                }
                service.pausedForCall = false;
            } else {

                try {
                    if (service.musicPlayer.isPlaying() || service.isCastPlayback()) {
                        service.pausePlayback();
                        service.pausedForCall = true;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                service.inCall = true;
            }
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, clears both flags, so a later idle
            // broadcast does not resume playback.
            service.inCall = false;
            service.pausedForCall = false;
        }
    }
}
