package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

/**
 * Round download indicator of a track, album, playlist or video: an outline ring when not cached,
 * a ring filling with the download progress while queued or caching, a full disc when cached and a
 * red ring when the download failed.
 */
public class CustomCacheStateProgressBar extends View {

    private static final int GRAY = Color.GRAY;
    private static final int BLUE = Color.rgb(0, 153, 255);
    private static final int RED = Color.rgb(220, 50, 50);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private CacheStatus.CacheState cacheState = CacheStatus.CacheState.NOT_CACHED;
    private int progress;
    private boolean progressOnly;
    private boolean notCachedStateVisible = true;
    private boolean defaultImageGray;
    private boolean defaultWhite;
    private boolean whiteIconOnly;
    private boolean cacheCountVisible;
    private boolean userCreatedPlaylist;
    private int size = -1;

    private long contentId;
    private long albumId;
    private long playlistId;
    private boolean dataFlag;
    private MediaType mediaType;

    public CustomCacheStateProgressBar(Context context) {
        super(context);
    }

    public CustomCacheStateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCacheStateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The content whose state the bar shows: its id, the album or playlist it is saved with (0 for
     * none) and its media type. The fourth argument is passed false by every caller.
     */
    public void setData(long contentId, long albumId, long playlistId, boolean flag, MediaType mediaType) {
        this.contentId = contentId;
        this.albumId = albumId;
        this.playlistId = playlistId;
        this.dataFlag = flag;
        this.mediaType = mediaType;
        this.progress = 0;
        invalidate();
    }

    public void setCacheState(CacheStatus.CacheState state) {
        this.cacheState = state == null ? CacheStatus.CacheState.NOT_CACHED : state;
        if (cacheState == CacheStatus.CacheState.CACHED) {
            progress = 100;
        } else if (cacheState == CacheStatus.CacheState.NOT_CACHED) {
            progress = 0;
        }
        invalidate();
    }

    public CacheStatus.CacheState getCacheState() {
        return cacheState;
    }

    /** Download progress in percent (0-100). */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Draws only the progress arc, without the state ring or disc. */
    public void showProgressOnly(boolean progressOnly) {
        this.progressOnly = progressOnly;
        invalidate();
    }

    /** Whether the outline ring of the not-cached state is drawn at all. */
    public void setNotCachedStateVisibility(boolean visible) {
        this.notCachedStateVisible = visible;
        invalidate();
    }

    /** Draws the not-cached ring gray rather than in the default colour. */
    public void setisDefualtImageGray(boolean gray) {
        this.defaultImageGray = gray;
        invalidate();
    }

    /** Sets the circle background (a drawable resource, -1 for none) and the white default colour. */
    public void setDefaultWhiteColor(int backgroundRes, boolean white) {
        if (backgroundRes != -1) {
            setBackgroundResource(backgroundRes);
        }
        this.defaultWhite = white;
        invalidate();
    }

    /** Draws every state in white (for dark artwork). */
    public void setWhiteIconOnly(boolean whiteOnly) {
        this.whiteIconOnly = whiteOnly;
        invalidate();
    }

    public void setCacheCountVisibility(boolean visible) {
        this.cacheCountVisible = visible;
    }

    public void setUserCreatedPlaylist(boolean userCreated) {
        this.userCreatedPlaylist = userCreated;
    }

    /** Fixes the width and height of the bar to the given pixels. */
    public void setSize(int sizePx) {
        this.size = sizePx;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size > 0) {
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int colorFor(CacheStatus.CacheState state) {
        if (whiteIconOnly) {
            return Color.WHITE;
        }
        switch (state) {
            case FAILED:
                return RED;
            case NOT_CACHED:
                return defaultImageGray ? GRAY : (defaultWhite ? Color.WHITE : GRAY);
            default:
                return BLUE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        int color = colorFor(cacheState);
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        if (cacheState == CacheStatus.CacheState.NOT_CACHED && !notCachedStateVisible) {
            return;
        }
        if (!progressOnly) {
            paint.setStyle(cacheState == CacheStatus.CacheState.CACHED ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setAlpha(cacheState == CacheStatus.CacheState.CACHED ? 255 : 90);
            canvas.drawOval(bounds, paint);
            paint.setAlpha(255);
        }
        if (progress > 0 && cacheState != CacheStatus.CacheState.CACHED) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, paint);
        }
    }
}
