/*
 * Plays a local video file on a carousel item's texture view. Once the surface is ready, it stores
 * the surface texture and a Surface wrapping it on the carousel adapter. It then builds a looping
 * player there that draws into that Surface and runs the prepared step, which starts playback and
 * fades the video in. The other surface callbacks only log.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.ixtania.myplay.activity.util.AppLogger;

import java.io.File;

class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    final CarouselAdapter.CarouselViewHolder holder;
    final File videoFile;

    TextureSurfaceListener(CarouselAdapter.CarouselViewHolder holder, File videoFile) {
        this.holder = holder;
        this.videoFile = videoFile;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.log("Video ::::::::::: initTextureView :::::::::::::::::: onSurfaceTextureAvailable");
        // These values are stored on the shared carousel adapter, not on the holder, so a later
        // surface replaces the previous one.
        holder.adapter.surfaceTexture = surface;
        holder.adapter.surface = new Surface(surface);
        try {
            Uri videoUri = Uri.fromFile(videoFile);
            holder.adapter.mediaPlayer = MediaPlayer.create(holder.adapter.textureView.getContext(),
                    videoUri);
            holder.adapter.mediaPlayer.setSurface(holder.adapter.surface);
            holder.adapter.mediaPlayer.setLooping(true);
            // Crop scaling fills the view and trims the overflow instead of adding letterbox bars.
            holder.adapter.mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // MediaPlayer.create returns an already prepared player, so the callback is run here.
            new TextureVideoPreparedListener(this).onPrepared(holder.adapter.mediaPlayer);
        } catch (Exception e) {
            // MediaPlayer.create returns null when it cannot open the file, so that case, like any
            // other failure here, is logged and the prepared step is skipped.
            AppLogger.logException(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        AppLogger.log("Video ::::::::::: initTextureView :::::::::::::::::: onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.log("Video ::::::::::: initTextureView :::::::::::::::::: onSurfaceTextureDestroyed");
        // Returning false means the framework does not release the surface texture, leaving that
        // release to the caller.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
