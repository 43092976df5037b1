/*
 * Works on the fragment's shared response, items and adapter fields. Each successful page
 * overwrites response and grows items, and the adapter is then given the whole list.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Map;

/**
 * Receives a page of the similar songs page (search request 200023): the page becomes the
 * last answer and its songs are added to the list.
 */
class SimilarPageListener implements ResponseListener {
    final PlayerActionFragment fragment;

    SimilarPageListener(PlayerActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        SearchResponse page = (SearchResponse) responseObjects.get("response_key_search");
        if (page != null) {
            // The latest page replaces the stored response even when its item list is null.
            fragment.response = page;
            if (page.getItems() != null) {
                fragment.items.addAll(page.getItems());
                fragment.adapter.updateItems(fragment.items);
            }
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        // Failures leave response and items unchanged; only a log line is written.
        AppLogger.log("PlayerSimilarFragment", "Loading more results failed: " + errorMessage);
    }
}
