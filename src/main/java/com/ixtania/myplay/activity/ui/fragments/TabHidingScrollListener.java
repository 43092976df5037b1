/*
 * Scroll listener for the media details list. It sends the running vertical scroll total to the
 * fragment's hideShowTab and logs an analytics scroll event after a drag. A drag sets the dragged
 * flag, and when the list then goes idle, the last visible position is reported once. The source
 * name for that report comes from the fragment's similar-album or similar-playlist section, or
 * otherwise from its media type.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class TabHidingScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set when a drag starts and cleared at idle, so an idle state reached without a drag logs
     * nothing.
     */
    boolean dragged = false;
    /**
     * The last position reported, so the same position is not logged twice in a row; it starts at
     * 0.
     */
    private int lastLoggedPosition;
    /**
     * Running sum of vertical scroll passed to hideShowTab; it can go negative when scrolling up.
     */
    private int totalDy;
    final MediaDetailsFragment fragment;

    TabHidingScrollListener(MediaDetailsFragment mediaDetailsFragment) {
        fragment = mediaDetailsFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reaching idle also refreshes tab visibility with the current total.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.hideShowTab(totalDy);
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING /*1*/:
                dragged = true;
                AppLogger.log(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_DRAGGING :::" + ":" + dragged);
                return;
            case RecyclerView.SCROLL_STATE_SETTLING /*2*/:
                AppLogger.log(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_SETTLING :::" + ":" + dragged);
                return;
            case RecyclerView.SCROLL_STATE_IDLE /*0*/:
                System.out.println(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_IDLE :::" + ":" + dragged);
                if (dragged && fragment.mediaItem != null) {
                    int pos = CarouselHelper.findLastVisibleItemPosition(recyclerView.getLayoutManager());
                    // Skips a position equal to the last logged one, and any position of 0 or
                    // below.
                    if (!(lastLoggedPosition == pos || pos <= 0)) {
                        String sourceString = null;
                        // The similar-album and similar-playlist sections take priority over the
                        // media type.
                        if (!TextUtils.isEmpty(fragment.sourceSection)) {
                            if (fragment.sourceSection.equals(SourceSection.similaralbum.toString())) {
                                sourceString = "Album_Details_Similar";
                            } else if (fragment.sourceSection.equals(SourceSection.similarplaylist.toString())) {
                                sourceString = "Playlist_Details_Similar";
                            }
                        }
                        // Items that are neither a playlist nor an album leave the name empty, and
                        // no event is logged.
                        if (TextUtils.isEmpty(sourceString)) {
                            if (fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                sourceString = "playlist_detail";
                            } else if (fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
                                sourceString = "album_detail";
                            }
                        }
                        if (!TextUtils.isEmpty(sourceString)) {
                            // Reports a 1-based count: position 4 is logged as 5.
                            CommonAnalytics.trackPageScrolled(sourceString, pos + 1);
                            lastLoggedPosition = pos;
                        }
                    }
                }
                dragged = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A negative total is reset to 0 on the next callback, and that callback's dy is dropped.
        // For example, a total of -5 with dy 10 becomes 0, and the next dy of 10 makes it 10.
        if (totalDy < 0) {
            totalDy = 0;
        } else {
            totalDy += dy;
        }
        fragment.hideShowTab(totalDy);
    }
}
