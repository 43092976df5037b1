/*
 * A fragment that requests the first page of the browse listing from DataManager and shows it as
 * rows in a vertical RecyclerView through HomeListingAdapter5. The fragment is its own
 * ResponseListener: onStart shows the progress bar, onSuccess replaces the adapter, and onFailure
 * shows an error only while no adapter exists. The views are nulled in onDestroyView, and each
 * callback checks for that first, because a reply can arrive after the view is gone. Every time
 * the view is created a new request is made.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter5;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Browse screen: the first page of the browse listing (request 200434) shown as listing rows. The
 * host asks for a fresh page through reloadResults, e.g. after the content language changed.
 */
public class HomeBrowseFragment extends BaseFragment implements ResponseListener {

    /**
     * Set in onCreate, before onCreateView issues the first request.
     */
    DataManager dataManager;
    /**
     * A caller may set this before onCreate; otherwise the host activity is used if it takes
     * listing clicks. It may stay null. Each new adapter receives it.
     */
    HomeListingListener listener;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView errorText;
    /**
     * Stays null until the first successful reply, and onFailure uses that to decide whether to
     * show the error text.
     */
    HomeListingAdapter5 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        // Rows open through the host when it takes listing clicks and no listener was set.
        if (listener == null && getActivity() instanceof HomeListingListener) {
            listener = (HomeListingListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browse_listing, container, false);
        recyclerView = rootView.findViewById(R.id.browse_listing_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = rootView.findViewById(R.id.browse_listing_progress);
        errorText = rootView.findViewById(R.id.browse_listing_error);
        // Every new view asks for the listing again instead of reusing earlier results.
        reloadResults();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // The old adapter is released before the reference is dropped with the view.
            adapter.release();
        }
        adapter = null;
        recyclerView = null;
        progressBar = null;
        errorText = null;
        super.onDestroyView();
    }

    /** Requests the listing again from its first page. */
    public void reloadResults() {
        requestListing();
    }

    protected void requestListing() {
        // Always asks for page 1.
        dataManager.fetchBrowseItems(this, 1);
    }

    @Override
    public void onStart(int requestId) {
        // Both views are set together in onCreateView, so checking progressBar alone covers
        // errorText as well.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // A reply that arrives after the view is gone is dropped.
        if (recyclerView == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A missing response or null listings still produce an adapter over an empty list, which
        // also stops later failures from showing the error text.
        HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
        List<HomeListingData> listings = new ArrayList<HomeListingData>();
        if (response != null && response.getListings() != null) {
            listings.addAll(response.getListings());
        }
        if (adapter != null) {
            // Each reply replaces the adapter, and the previous adapter is released first.
            adapter.release();
        }
        // The logged-in state is read only here, so a login change shows only after the next
        // reload.
        adapter = new HomeListingAdapter5(getActivity(), listings, dataManager.getUserPrefs().isUserLoggedIn());
        adapter.setItemClickListener(listener);
        // Called before setAdapter, so a subclass can finish configuring the adapter before any
        // row is bound.
        onAdapterCreated(adapter);
        recyclerView.setAdapter(adapter);
    }

    /** Hook for subclasses that hand the new adapter more than the listener. */
    protected void onAdapterCreated(HomeListingAdapter5 adapter) {
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        AppLogger.log("HomeBrowseFragment", "listing failed: " + errorType + " " + errorMessage);
        // The failure is still logged even when the view is already gone.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // Rows already shown stay; the message appears only over an empty list.
        if (adapter == null) {
            // For example, NO_CONNECTIVITY shows the connectivity string, another error with a
            // message shows that message, and any error with a null message falls back to the
            // connectivity string.
            errorText.setText(errorType == ErrorType.NO_CONNECTIVITY || errorMessage == null
                    ? getString(R.string.application_error_no_connectivity) : errorMessage);
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
