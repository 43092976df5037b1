/*
 * Handles the related video response while casting. onStart sets activity.isNextVideoAdded and
 * both outcomes clear it, so the flag is true only while a request is in flight. On success, the
 * first related item whose id differs from the cast item is appended to PlayerQueue, and the
 * activity's list is refilled from the queue. Details are then requested for the item after the
 * current position, with one skip allowed.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;
import java.util.Map;

class RelatedVideoCallback implements ResponseListener {

    final HomeActivity activity;

    RelatedVideoCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int request) {
        activity.isNextVideoAdded = true;
    }

    @Override
    public void onSuccess(int request, Map<String, Object> data) {
        // Unchecked cast; if the key is missing the value is null and the whole block is skipped.
        List<MediaItem> relatedMediaItemList = (List<MediaItem>) data.get("response_key_related_video");
        if (relatedMediaItemList != null && relatedMediaItemList.size() > 0) {
            for (int i = 0; i < relatedMediaItemList.size(); i++) {
                // get next item
                MediaItem nextItem = relatedMediaItemList.get(i);
                nextItem.setSource("video_similar");
                // Only the first item whose id differs from the cast item is queued; break stops
                // the loop after it.
                if (nextItem.getId() != activity.currentCastItem.getId()) {
                    AppLogger.info("NextVideoAdd", "NextVideoCast::::::::" + activity.isNextVideoAdded + " ::: mCurruntVideoPosition:" + activity.currentVideoPosition + " :: New Added :" + nextItem.getTitle());
                    PlayerQueue.appendItem(nextItem);
                    // The list is refilled with the whole queue so indexes match PlayerQueue.
                    activity.mediaItemList.clear();
                    activity.mediaItemList.addAll(PlayerQueue.getInstance().getQueue());
                    break;
                }
            }
            // For example, currentVideoPosition 2 gives loadedCount 3. If that item is skipped,
            // the position becomes 3 and index 4 is tried once, with no further skipping.
            activity.loadedCount = activity.currentVideoPosition + 1;
            if (activity.loadedCount < activity.mediaItemList.size()) {
                activity.selectedMediaItem = activity.mediaItemList.get(activity.loadedCount);
                if (AppUtils.shouldSkipItem(activity.selectedMediaItem)) {
                    activity.currentVideoPosition++;
                    activity.loadedCount = activity.currentVideoPosition + 1;
                    if (activity.loadedCount < activity.mediaItemList.size()) {
                        activity.selectedMediaItem = activity.mediaItemList.get(activity.loadedCount);
                    }
                }
                AppLogger.info("NextVideoAdd", "NextVideoCast::" + activity.selectedMediaItem.getTitle());
                // Checked again because the item reached after one skip may also need skipping;
                // details are fetched only for an item that passes.
                if (!AppUtils.shouldSkipItem(activity.selectedMediaItem)) {
                    if (activity.selectedMediaItem != null) {
                        activity.dataManager.getVideoDetails(activity.selectedMediaItem, activity.mNextItemType, activity.mSourceSectionName, activity.mSourceTitle, activity, activity.castSourceTag);
                    }
                }
            }
        }
        // Cleared on every success path, including when no item was added.
        activity.isNextVideoAdded = false;
    }

    @Override
    public void onFailure(int request, ApiRequest.ErrorType error, String extraInfo) {
        activity.isNextVideoAdded = false;
    }
}
