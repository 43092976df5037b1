/*
 * Handles long-press menu choices for videos in the full music player. Only save offline and show
 * details act, and only for items whose content type is VIDEO. Show details hides the full player.
 * It then plays either the action fragment's list through a connected cast session or the single
 * item in the video activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

class VideoOptionListener implements MediaItemOptionListener {
    final FullMusicPlayerFragment fragment;

    VideoOptionListener(FullMusicPlayerFragment parent) {
        fragment = parent;
    }

    /**
     * This handler and the other empty ones (play next, queue, remove, view album, show video,
     * share) do nothing in this menu.
     */
    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem item, int position) {

    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem item, int position) {
        // Runs only when item.getMediaContentType() is MediaContentType.VIDEO. Any other item is ignored and no
        // event is tracked.
        if (item.getMediaContentType() == MediaContentType.VIDEO) {
            // Saves the video offline with a null third argument, then logs the context-menu event
            // under the long-press video section.
            SubscriptionChecker.saveItemOffline(fragment.activity, item, null);

            com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(fragment.activity, ContextMenuSection.LongPressMenuVideo.toString(), item);
        }
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem item, int position) {
        if (item.getMediaContentType() == MediaContentType.VIDEO) {
            try {
                // If the activity has no full_music_player view, the exception is printed and the
                // rest of the method still runs.
                fragment.activity.findViewById(R.id.full_music_player).setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            fragment.refreshOnResume();
            Fragment fragmentFound = fragment.mFragmentManager
                    .findFragmentByTag("drawer_content_action_button_fragment_tag");
            // The cast list comes from the player action fragment found by its tag. If no fragment
            // is found, or it is another type, the list stays empty.
            List<MediaItem> listResults = new ArrayList<>();
            if (fragmentFound instanceof PlayerActionFragment) {
                listResults = ((PlayerActionFragment) fragmentFound).items;
            }
            // On a tablet in landscape the position is shifted down by one, so a tap on row 3 is
            // sent as 2, on both the cast path and the video-activity path.
            if (AppLogger.isTablet(fragment.getActivity()) && AppLogger.isLandscape(fragment.getActivity())) {
                position = position - 1;
            }
            MainActivity homeActivity = HomeActivity.instance;
            // With a connected cast session the whole list plays from position. Otherwise only the
            // item and position go to the video activity, with playervideos as both source
            // sections.
            if (homeActivity != null && homeActivity.isCastConnected()) {
                HomeActivity.instance.setPlaylistAndPlay(listResults, position);
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_media_item_video", item);
                intent.putExtra("ixtania_source_section", SourceSection.playervideos.toString());
                intent.putExtra("flurry_source_section", SourceSection.playervideos.toString());
                intent.putExtra("extra_media_pos_video", position);
                PlayerService.startVideoActivity(fragment.activity, intent);
            }
        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem item, int position) {

    }
}
