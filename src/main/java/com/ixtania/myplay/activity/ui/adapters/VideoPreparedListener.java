/*
 * Prepared-player callback for a carousel item that starts playback and fades the item's video
 * container in over 700 ms, using the carousel adapter's context.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtania.myplay.activity.util.AppLogger;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final CarouselAdapter.CarouselViewHolder holder;

    VideoPreparedListener(CarouselAdapter.CarouselViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.log("Video ::::::::::: initTextureView :::::::::::::::::: onPrepared");
        // Playback starts before the container is made visible, so the video is already running
        // while it fades in.
        mp.start();
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(
                holder.adapter.context, android.R.anim.fade_in);
        myFadeInAnimation.setDuration(700);
        holder.videoContainer.startAnimation(myFadeInAnimation);
        holder.videoContainer.setVisibility(View.VISIBLE);
    }
}
