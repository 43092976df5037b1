/*
 * Fragment that shows a vertical list of home listing sections fetched with DataManager's trending
 * list request. Each time its view is created, and again after login or logout, it builds a fresh
 * adapter over the current listings and sends the request. The progress bar shows when the request
 * starts and hides on success or failure. A successful response with code 200409 and a bucket id
 * replaces the listings and updates the list. If that list is empty, logged-in users see an error
 * text instead. onDestroyView drops the adapter, data manager and root view, so responses that
 * arrive later are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.ui.adapters.ItemHolderHost;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserForYouFragment extends BaseFragment2 implements ResponseListener {

    private RecyclerView recyclerView;
    private DataManager dataManager;
    private ItemHolderHost adapter;
    private ProgressBar progressBar;
    /**
     * Set to true by any handled response that has a bucket id, even when its list is empty.
     * Nothing in this class resets it.
     */
    public boolean dataLoaded = false;
    View rootView;
    /**
     * Starts empty so the first adapter built in registerAccountReceiver has a list. Each handled
     * response replaces it.
     */
    List<HomeListingData> listings = new ArrayList<>();

    private void hideProgressBar() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the adapter detaches it from the RecyclerView. Nulling rootView makes onSuccess
     * return early for responses that arrive after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        dataManager = null;
        adapter = null;
        rootView = null;
    }

    /**
     * Needs rootView inflated. setClipToPadding(false) lets items draw into the list's padding
     * area.
     */
    private void initViews() {
        progressBar = rootView.findViewById(R.id.progress_bar);

        recyclerView = rootView.findViewById(com.ixtania.music.songs.R.id.recyclerView);
        recyclerView.setClipToPadding(false);
        recyclerView.addOnScrollListener(new ScrollMoveListener(this, getActivity(), true));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Dereferences recyclerView and rootView without checks, so initViews must have run first.
     */
    private void showErrorView() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        rootView.findViewById(com.ixtania.music.songs.R.id.text_error).setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (rootView.findViewById(com.ixtania.music.songs.R.id.text_error).getVisibility() == View.VISIBLE) {
            rootView.findViewById(com.ixtania.music.songs.R.id.text_error).setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list leaves the adapter untouched. Otherwise the first call builds and
     * attaches an adapter, and later calls pass the new list and current login state to the
     * existing one.
     */
    private void updateAdapter(List<HomeListingData> listings) {
        if (AppUtils.isEmpty(listings))
            return;

        if (adapter == null) {
            adapter = new ItemHolderHost(getActivity(), listings, dataManager.getUserPrefs().isUserLoggedIn());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(listings, dataManager.getUserPrefs().isUserLoggedIn());
        }
    }


    @Override
    protected void onSubscriptionChanged() {
    }

    /**
     * A login or a logout both rebuild the adapter with the new login state and fetch the list
     * again.
     */
    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        registerAccountReceiver();
    }

    @Override
    protected void onLogoutChanged() {
        super.onLogoutChanged();
        registerAccountReceiver();
    }

    /**
     * Always creates a new adapter over the current listings, replacing any existing one. It then
     * requests the trending list with the argument "27" and this fragment as listener. An
     * exception, for example when views or the data manager are null after onDestroyView, is
     * logged instead of thrown.
     */
    public void registerAccountReceiver() {
        try {
            adapter = new ItemHolderHost(getActivity(), listings, dataManager.getUserPrefs().isUserLoggedIn());
            recyclerView.setAdapter(adapter);
            dataManager.fetchTrendingList(this, null, "27");
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.ixtania.music.songs.R.layout.fragment_user_for_you, container, false);

        // Fetched again here because onDestroyView nulls it, and onCreate does not run again when
        // only the fragment's view is recreated.
        dataManager = DataManager.getInstance(getContext());
        initViews();
        // Must follow initViews, since it sets an adapter on the RecyclerView.
        registerAccountReceiver();
        return rootView;
    }

    /**
     * On failure only the spinner is hidden. The list and the error view stay as they were.
     */
    @Override
    public void onFailure(int requestCode, ErrorType errorType, String errorMessage) {
        hideProgressBar();
    }

    @Override
    public void onStart(int requestCode) {
        showProgressBar();
    }

    @Override
    public void onSuccess(int requestCode, Map<String, Object> map) {
        // Hidden before the rootView check, so the spinner is hidden even for a response that
        // arrives after the view is destroyed.
        hideProgressBar();
        if (rootView == null)
            return;
        // Only responses with this request code are handled. Any other code just hides the
        // spinner.
        if (requestCode == 200409) {
            HomeListingResponse listingResponse = (HomeListingResponse) map.get("response");
            String bucketId = (String) map.get("bucket_id");
            if (listingResponse != null && !TextUtils.isEmpty(bucketId)) {
                dataLoaded = true;
                listings = listingResponse.getListings();
                if (!AppUtils.isEmpty(listings)) {
                    hideErrorView();
                    updateAdapter(listings);
                } else {
                    // An empty list shows the error text only for logged-in users. For a
                    // logged-out user, neither the adapter nor the error view changes.
                    if(AppPreferences.getInstance(getActivity()).isUserLoggedIn()) {
                        showErrorView();
                    }
                }
            }
        }
    }
}
