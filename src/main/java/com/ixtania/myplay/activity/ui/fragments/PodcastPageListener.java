package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.adapters.ListingRowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes the podcast landing's pages (fetchPodcastListing, request 200405). Each page with items
 * becomes one row of the list; page 1 (first load or refresh) starts the list anew and the adapter
 * is made with the first rows. A page without items ends the paging.
 */
class PodcastPageListener implements ResponseListener {

    private static final int REQUEST_PODCAST_PAGE = 200405;

    final PodcastLandingFragment fragment;
    final RecyclerView recyclerView;

    PodcastPageListener(PodcastLandingFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onStart(int requestId) {
        if (fragment.progressBar != null && fragment.pageNumber == 1) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (requestId != REQUEST_PODCAST_PAGE || fragment.getActivity() == null) {
            return;
        }
        hideProgress();
        BucketViewItem page = (BucketViewItem) responseObjects.get("response");
        List<HomeListingContent> contents = null;
        if (page != null) {
            contents = page.getItems() != null && !page.getItems().isEmpty() ? page.getItems() : page.getContents();
        }
        if (contents == null || contents.isEmpty()) {
            fragment.hasMore = false;
            return;
        }
        if (fragment.pageNumber == 1 || fragment.items == null) {
            fragment.items = new ArrayList<>();
        }
        HomeListingData row = new HomeListingData();
        row.setTitle(page.getTitle());
        row.setType("110");
        row.setContents(contents);
        fragment.items.add(row);

        if (fragment.adapter == null) {
            fragment.adapter = new ListingRowAdapter(fragment, fragment.getActivity(), fragment.items, false);
            fragment.adapter.setListener(fragment.listener);
            recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.pageNumber++;
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        hideProgress();
    }

    private void hideProgress() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
