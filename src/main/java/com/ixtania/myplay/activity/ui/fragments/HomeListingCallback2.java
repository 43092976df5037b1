/*
 * Handles one paged request for a PodcastLandingFragment, writing straight into the fragment's
 * fields. onStart and onFailure only change the loading and error views for the first page
 * (position 0). onSuccess filters the listings by bucket type and appends them to fragment.items.
 * It builds the adapter on page 1 and refreshes it on later pages, then advances pageNumber,
 * hasMore, itemOffset and position. Only status code 200465 is acted on; the progress bar is
 * hidden on every success regardless.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.ListingRowAdapter;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeListingCallback2 implements ResponseListener {
    final PodcastLandingFragment fragment;
    final RecyclerView recyclerView;

    HomeListingCallback2(PodcastLandingFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onFailure(int statusCode, ApiRequest.ErrorType errorType, String errorMsg) {
        // Failures on later pages leave the list that is already shown untouched; only an empty
        // first page swaps in the error layout.
        if (statusCode == 200465) {
            if (fragment.position == 0) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                TextView errorTxt = fragment.rootView.findViewById(R.id.text_error);
                // Only this server error type gets the 403 text; every other type, including
                // network failures, shows the no-connectivity message.
                if (errorType == ApiRequest.ErrorType.INTERNAL_SERVER_APPLICATION_ERROR) {
                    errorTxt.setText(fragment.getActivity().getString(R.string.application_error_msg_403));
                } else
                    errorTxt.setText(fragment.getActivity().getString(R.string.application_error_no_connectivity));
            }
        }
    }

    @Override
    public void onStart(int statusCode) {
        if (statusCode == 200465) {

            if (fragment.position == 0) {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(int flag, Map<String, Object> result) {

        // Hidden before the flag check, so even a success with another code stops the spinner.
        fragment.progressBar.setVisibility(View.GONE);
        if (flag == 200465) {
            HomeListingResponse container = (HomeListingResponse) result.get("response");
            if (container != null) {
                List<HomeListingData> updateList = container.getListings();
                // Created lazily so that later pages append to the same list the adapter holds.
                if (fragment.items == null)
                    fragment.items = new ArrayList<>();

                if (updateList != null) {

                    for (int i = 0; i < updateList.size(); i++) {

                        // Matching is case-insensitive. Category buckets get each content stamped
                        // with the bucket's title; type "110" buckets are added unchanged; every
                        // other type is dropped.
                        if (updateList.get(i).getBucketType().equalsIgnoreCase("podcastCategoriesBucket") || updateList.get(i).getBucketType().equalsIgnoreCase("109")) {
                            fragment.items.add(updateList.get(i));
                            for (HomeListingContent content : updateList.get(i).getContents()) {
                                content.setBucketName(updateList.get(i).getTitle());

                            }
                        } else if (updateList.get(i).getBucketType().equalsIgnoreCase("110")) {
                            updateList.get(i).getContents();
                            fragment.items.add(updateList.get(i));
                        }
                    }
                    try {
                        // If reading the offset throws, it falls back to position + 1, e.g. offset
                        // 1 while still on the first page.
                        fragment.itemOffset = container.getItemOffset();

                    } catch (Exception e) {
                        AppLogger.logException(e);
                        fragment.itemOffset = fragment.position + 1;
                    }
                    // Page 1 builds a new layout manager and adapter wired to the fragment as row
                    // listener; later pages reuse that adapter, so page 1 must succeed first.
                    if (fragment.pageNumber == 1) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
                        recyclerView.setLayoutManager(layoutManager);
                        fragment.adapter = new ListingRowAdapter(fragment, fragment.getActivity(), fragment.items, false);
                        fragment.adapter.setListener(fragment.listener);
                        recyclerView.setAdapter(fragment.adapter);
                        fragment.adapter.setRowListener(fragment);
                        // Only the first page reveals the list and hands pending intent extras to
                        // HomeActivity, which requires the host to be a HomeActivity.
                        if (fragment.position == 0) {
                            fragment.rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                            fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
                            ((HomeActivity) fragment.getActivity()).handleIntentExtras();
                        }
                    } else {
                        fragment.adapter.setItems(fragment.items);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // Paging continues only while both this page returned listings and hasMore was
                    // already true. Once hasMore is false it stays false, and pageNumber stops
                    // growing.
                    if (updateList.size() > 0 && fragment.hasMore) {
                        fragment.pageNumber++;
                        fragment.hasMore = true;
                    } else
                        fragment.hasMore = false;
                } else {
                    fragment.hasMore = false;
                }
                // Keeps position at the largest page number seen, e.g. 3 stays 3 when a page-2
                // reply arrives late; the map must hold an Integer under this key.
                if ((int) result.get("page_number") > fragment.position)
                    fragment.position = (int) result.get("page_number");
            }
        }
    }
}
