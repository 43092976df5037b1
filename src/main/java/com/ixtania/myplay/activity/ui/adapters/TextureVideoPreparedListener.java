/*
 * Starts a prepared player and fades in the carousel item's video container over 700 ms. It
 * reaches the holder and the adapter context through the texture listener that created it.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtania.myplay.activity.util.AppLogger;

class TextureVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureSurfaceListener listener;

    TextureVideoPreparedListener(TextureSurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.log("Video ::::::::::: initTextureView :::::::::::::::::: onPrepared");
        // It is invoked directly by the texture listener right after the player is created, so
        // playback starts here without waiting for a callback from the player.
        mp.start();
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(
                listener.holder.adapter.context, android.R.anim.fade_in);
        // The duration is overridden to 700 ms instead of using the length defined in the platform
        // fade-in animation.
        myFadeInAnimation.setDuration(700);
        listener.holder.videoContainer.startAnimation(myFadeInAnimation);
        listener.holder.videoContainer.setVisibility(View.VISIBLE);
    }
}
