/*
 * Pager adapter for a carousel of HomeListingContent pages where every page shows an image and the
 * current page may play a looping video from the external cache. Only one TextureView,
 * MediaPlayer, Surface and SurfaceTexture exist. They are held on the adapter and moved between
 * holders, so at most one page shows video at a time. setCurrentItem stops the old page's video
 * and, if the new page's file is cached, records the holder and posts a delayed start. Binding the
 * current page plays a cached video at once. Nothing is downloaded here; without a cached file a
 * page stays on its image.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.carousal.RecyclerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {


    private ImageLoader imageLoader;
    HomeListingListener itemClickListener;

    /**
     * Replaced in the constructor by a copy of the caller's list, so later changes to that list
     * are not seen.
     */
    List<HomeListingContent> items = new ArrayList<>();
    final Context context;
    /**
     * Fixed at construction from the copied list, so getItemCount does not follow any later change
     * to items.
     */
    private int itemCount = 0;
    /**
     * Starts at 0, so page 0 can play on its first bind, and changes only through setCurrentItem.
     */
    private int currentPosition = 0;

    /**
     * Set by playVideoIfCached before the delayed start is posted. onBindViewHolder uses a local
     * of the same name instead.
     */
    File cachedFile;
    /**
     * Shared video resources owned by the adapter rather than by any holder: one TextureView that
     * moves between pages, the player, and the Surface and SurfaceTexture it renders to.
     */
    TextureView textureView;
    MediaPlayer mediaPlayer;
    Surface surface;
    SurfaceTexture surfaceTexture;
    private final RecyclerViewPager recyclerViewPager;
    public CarouselAdapter(Context context, RecyclerViewPager recyclerViewPager, List<HomeListingContent> items) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        this.items = new ArrayList<>(items);
        this.recyclerViewPager = recyclerViewPager;
        this.itemCount = this.items.size();
    }


    /**
     * Bound to the looper of the thread that creates the adapter, so delayed starts run on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted by playVideoIfCached and removed in setCurrentItem, so a page change cancels a start
     * that has not run yet.
     */
    private Runnable autoScrollTask = new DelayedLoadRunnable(this);

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The same position is a no-op. Otherwise the pending start is cancelled first, so a quick
     * swipe from page 1 to 2 to 3 cannot start page 2's video late. Holders are found from the
     * view at each position through its tag.
     */
    public void setCurrentItem(int position) {
        try {
            if (currentPosition != position) {
                handler.removeCallbacks(autoScrollTask);
                int oldPosition = currentPosition;
                currentPosition = position;
                LinearLayoutManager lm = (LinearLayoutManager) recyclerViewPager.getLayoutManager();
                // An off-screen old page has no view, so findViewByPosition returns null and the
                // stop fails into the catch. Each step has its own try, so a failed stop does not
                // prevent the start.
                try {
                    ((CarouselViewHolder) lm.findViewByPosition(oldPosition).getTag()).stopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing view or an out-of-range index into items is caught the same way,
                    // and no video starts.
                    playVideoIfCached((CarouselViewHolder) lm.findViewByPosition(currentPosition).getTag(), items.get(currentPosition).getVideoUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Pre-Lollipop devices get a separate layout, and both layouts must define ivCarousal and
        // rl_videoView for the holder lookups.
        if (AppUtils.isLollipopOrAbove()) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_genre_carousal_card, parent, false);
        } else {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_genre_carousal_card_pre_lolli, parent, false);
        }


        return new CarouselViewHolder(view);
    }

    // Paints the texture black through a short-lived EGL context.
    private void clearSurfaceTexture(SurfaceTexture st) {
        // Each call initializes and terminates the display itself and uses the first config
        // matching 8-bit RGBA with OpenGL ES 2 rendering.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, null);
        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, attribList, configs, configs.length,
                numConfigs);
        EGLConfig config = configs[0];
        EGLContext context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE
                });
        EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, st,
                new int[]{
                        EGL10.EGL_NONE
                });

        // The context must be current on this surface for the clear and swap to reach the texture.
        // It is unbound before being destroyed, so nothing persists between calls.
        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        egl.eglSwapBuffers(display, eglSurface);
        egl.eglDestroySurface(display, eglSurface);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }


    @Override
    public void onBindViewHolder(CarouselAdapter.CarouselViewHolder holder, final int position) {

        HomeListingContent homeListingContent = items.get(position);
        // The source is written onto the shared item object in items, so it stays set after
        // binding.
        homeListingContent.setSource(SourceSection.playlist_page.toString());
        String imagePath = homeListingContent.getImageUrl();
        AppLogger.log(" ::::::: onBindViewHolder :::::::: " + homeListingContent.getTitle());

        // The file name is the text after the last slash. For example, a URL ending in
        // /clips/intro.mp4 maps to intro.mp4 in the external cache directory. If that file is
        // missing, no video state is changed.
        if (currentPosition == position && !TextUtils.isEmpty(homeListingContent.getVideoUrl())) {
            String fileName = homeListingContent.getVideoUrl().substring(homeListingContent.getVideoUrl().lastIndexOf("/") + 1);
            File cachedFile = new File(context.getExternalCacheDir(), fileName);
            if (cachedFile.exists()) {
                holder.playVideo(cachedFile);
            }

        } else if (currentPosition != position && textureView != null && textureView.getParent() != holder.videoContainer) {
            // A page that is not current and does not hold the shared texture view only hides its
            // container, so the current page's video keeps playing.
            holder.videoContainer.setVisibility(View.GONE);
        } else {
            // Reached for the current page with no video URL, when textureView is null, or when
            // this holder already holds the texture view. Stopping releases the shared player, so
            // a holder rebound as a non-current page does not keep playing.
            holder.stopVideo();
        }

        if (AppUtils.isLollipopOrAbove()) {
            // Lollipop and later load straight into the thumbnail with the default tile as
            // placeholder; older devices take a bitmap through BlurredImageCallback.
            imageLoader.load(null, imagePath, holder.thumbnail, R.drawable.background_home_tile_default, ImageLoader.DEFAULT_TAG);
        } else {
            imageLoader.loadBitmap(imagePath, new BlurredImageCallback(CarouselAdapter.this, holder));
        }

        // A fresh listener carrying the bound position is created on every bind.
        holder.itemView.setOnClickListener(new ItemClickListener2(this, position));
    }

    public void setItemClickListener(HomeListingListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {
        final CarouselAdapter adapter = CarouselAdapter.this;

        public ImageView thumbnail;
        FrameLayout videoContainer;
        public CarouselViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.ivCarousal);
            videoContainer = (FrameLayout) view.findViewById(R.id.rl_videoView);
            // Tagging the root view with its holder lets setCurrentItem recover the holder from a
            // view found by position.
            view.setTag(this);
        }

        /**
         * The container is hidden before release. Removing all views also detaches the shared
         * textureView if this container holds it. Exceptions are logged, so a stop never throws.
         */
        public void stopVideo() {

            try {
                AppLogger.log("Video ::::::::::: stopVideo :::::::::::::::::: ");
                videoContainer.setVisibility(View.GONE);
                destroyVideo();
                videoContainer.removeAllViews();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        /**
         * Releases the shared player and nulls it so later calls skip it. The SurfaceTexture is
         * cleared to black but kept for reuse, and the Surface is left alone here.
         */
        public void destroyVideo() {
            AppLogger.log("Video ::::::::::: destroyVideo :::::::::::::::::: ");
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surfaceTexture != null) {
                try {
                    clearSurfaceTexture(surfaceTexture);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }

        /**
         * Moves the single TextureView into this holder, creating it on first use. With an
         * existing Surface, a new player starts at once on the kept texture; otherwise
         * TextureSurfaceListener waits for the texture to become available.
         */
        final void playVideo(File cachedFile) {
            try {
                if (textureView == null) {
                    textureView = new TextureView(context);
                } else {
                    if (textureView.getParent() != null) {
                        ((FrameLayout) textureView.getParent()).removeAllViews();
                    }
                }
                videoContainer.addView(textureView);

                if (surface != null) {
                    if (surfaceTexture != null) {
                        // Reattaching the kept SurfaceTexture lets playback start without waiting
                        // for a texture-available callback.
                        textureView.setSurfaceTexture(surfaceTexture);
                    }
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Uri uri = Uri.fromFile(cachedFile);
                        mediaPlayer = MediaPlayer.create(textureView.getContext(), uri);
                        // The old Surface is released and a new one is wrapped around the same
                        // SurfaceTexture before it is given to the new player. If
                        // MediaPlayer.create returned null, the next call fails and is logged
                        // below.
                        surface.release();
                        surface = new Surface(surfaceTexture);
                        mediaPlayer.setSurface(surface);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                        // MediaPlayer.create has already prepared the player, so the listener is
                        // run directly.
                        new VideoPreparedListener(this).onPrepared(mediaPlayer);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                } else {
                    textureView.setSurfaceTextureListener(new TextureSurfaceListener(this, cachedFile));
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Derives the cache file the same way as onBindViewHolder. A null or empty URL, or a file that
     * is not cached, stops the holder at once instead of scheduling anything.
     */
    private void playVideoIfCached(CarouselViewHolder holder, String url) {

        if (!TextUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            cachedFile = new File(context.getExternalCacheDir(), fileName);
            if (cachedFile.exists()) {
                // The cached video is started after a short delay.
                pendingHolder = holder;
                // 1500 ms after the page change, unless setCurrentItem removes it first.
                handler.postDelayed(autoScrollTask, 1500);
            } else {
                holder.stopVideo();
            }
        } else {
            holder.stopVideo();
        }
    }


    /**
     * Set only when a cached file exists. Each later cached page overwrites it, and setCurrentItem
     * never clears it.
     */
    CarouselViewHolder pendingHolder;
}
