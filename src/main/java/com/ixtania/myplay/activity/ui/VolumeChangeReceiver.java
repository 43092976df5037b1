/*
 * Turns volume-change broadcasts into MainActivity callbacks. It reads the new stream volume from
 * the intent extras and ignores values equal to the activity's current volume. Otherwise it
 * updates that volume and calls onVolumeChanged with the direction and the fraction of maxVolume.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtania.myplay.activity.util.AppLogger;

class VolumeChangeReceiver extends BroadcastReceiver {
    private long lastChangeTime = 0;
    final MainActivity activity;
    final int maxVolume;

    VolumeChangeReceiver(MainActivity mainActivity, int maxVolume) {
        activity = mainActivity;
        this.maxVolume = maxVolume;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            long currentChangeTime = System.currentTimeMillis();
            Bundle extras = intent.getExtras();
            String streamValueKey = "android.media.EXTRA_VOLUME_STREAM_VALUE";
            // A missing extra throws, either from null extras or from unboxing null, and the
            // broadcast is then only logged.
            int newVolume = (int) extras.get(streamValueKey);

            if (activity.currentVolume == newVolume)
                return;

            // For example, volume 5 with maxVolume 15 gives about 0.333. A maxVolume of 0 gives
            // Infinity or NaN rather than throwing, because this is double division.
            double volumeFraction = (double) newVolume / (double) maxVolume;

            // The direction must be decided before currentVolume is overwritten below.
            boolean isUp = (activity.currentVolume < newVolume);
            AppLogger.info("Volume Receiver", "Volume Receiver:" + newVolume + " :: newVolume1:" + volumeFraction + " isUp:" + isUp);

            activity.currentVolume = newVolume;
            activity.onVolumeChanged(isUp, volumeFraction);

            lastChangeTime = currentChangeTime;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
