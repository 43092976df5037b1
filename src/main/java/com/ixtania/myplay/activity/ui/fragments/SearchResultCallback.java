/*
 * Receives search API responses for OptionsFragment and turns them into either a no-results dialog
 * or a fresh fragment.mediaItems list. Only identifier 200023 is read; any other identifier just
 * schedules SearchLoadingHideRunnable 50 ms later on fragment.handler, and a failure schedules
 * HideLoadingRunnable2 the same way. For a match, the response map supplies a SearchResponse plus
 * query, type and type id strings, which are copied onto it before its items are inspected. The
 * first item's media type picks an index, and only a playlist result puts that first item into
 * mediaItems.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles the search results from search servers
 *
 */
class SearchResultCallback implements ResponseListener {
    final OptionsFragment fragment; // reference of fragment

    SearchResultCallback(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int identifier) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int identifier, Map<String, Object> response) {
        AppLogger.log("-----------------Search result---------------" + identifier);
        // Other identifiers skip straight to the hide call at the end.
        if (identifier == 200023) {
            try {
                // Retrieving the data from api.
                boolean containsKey = response.containsKey("response_key_toast");
                // 0 playlist, 2 album, 3 video, 1 for anything else
                int mediaTypeIndex = 1;
                // Both early returns hide the loading first, as the end does.
                if (containsKey) {
                    // When the map carries response_key_toast, its text goes to
                    // showNoResultsDialog with true and no results are read.
                    fragment.showNoResultsDialog("" + response
                            .get("response_key_toast"), true);
                    fragment.handler.postDelayed(new SearchLoadingHideRunnable(this), 50);
                    return;
                }
                // A missing search entry gives null here, so setQuery throws; the catch logs it
                // and loading is still hidden at the end.
                SearchResponse searchResponse = (SearchResponse) response
                        .get("response_key_search");
                String query = (String) response
                        .get("response_key_query");
                String type = (String) response
                        .get("response_key_type");
                String type_id = (String) response
                        .get("response_key_type_id");
                searchResponse.setQuery(query);
                searchResponse.setType(type);
                searchResponse.setTypeId(type_id);
                List<MediaItem> newMediaItemsForType = searchResponse
                        .getItems();
                AppLogger.log("-----------------mMediaItems**---------------" + newMediaItemsForType);

                // Null or empty items show the no-results dialog with the query and false, then
                // hide loading and return before mediaItems is touched.
                if (newMediaItemsForType == null || AppUtils.isEmpty(newMediaItemsForType)) {
                    fragment.showNoResultsDialog(query, false);
                    fragment.handler.postDelayed(new SearchLoadingHideRunnable(this), 50);
                    return;
                }
                // Only the first item decides the type, so a list starting with a VIDEO gets index
                // 3 whatever the later items are.
                Enum<?> media_type = newMediaItemsForType.get(0).getMediaType();
                AppLogger.info("media_type", media_type.toString());
                if (media_type == MediaType.PLAYLIST) {
                    mediaTypeIndex = 0;
                } else if (media_type != MediaType.TRACK) {
                    if (media_type == MediaType.VIDEO) {
                        mediaTypeIndex = 3;
                    } else if (media_type == MediaType.ALBUM) {
                        mediaTypeIndex = 2;
                    }
                }
                // Populating the data on categories for display.
                fragment.mediaItems = new ArrayList<MediaItem>();
                if (mediaTypeIndex == 0) {
                    fragment.mediaItems.add(newMediaItemsForType.get(0));
                }

            } catch (Exception ex) {
                // The exception is printed and logged, then control falls through to the hide call
                // below.
                ex.printStackTrace();
                AppLogger.logException(ex);
            }
        }
        // This hide covers non-matching identifiers and caught exceptions; the early returns
        // schedule their own.
        fragment.handler.postDelayed(new SearchLoadingHideRunnable(this), 50);
    }

    @Override
    public void onFailure(int identifier, ApiRequest.ErrorType errorType, String message) {
        // A failure only hides the loading indicator; no dialog is shown.
        fragment.handler.postDelayed(new HideLoadingRunnable2(this), 50);
    }

}
