/*
 * Handles the home screen's listing responses for HomeContentFragment and writes the results
 * straight into the fragment's fields. A 200402 result, whether it succeeds or fails, is followed
 * by a home list request. A 200403 result carries one page of listings. These are filtered and
 * patched with cached content, then either used to build a new HomeListingAdapter7 or appended to
 * the current one. pageIndex, loading, requestKey and the error layout are shared with onStart and
 * onFailure, and the order in which pages arrive decides whether the adapter is rebuilt or
 * extended.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter7;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class HomeListingCallback3 implements ResponseListener {
    final HomeContentFragment fragment;
    final View view;

    HomeListingCallback3(HomeContentFragment homeContentFragment, View rootView) {
        this.fragment = homeContentFragment;
        this.view = rootView;
    }

    @Override
    public void onSuccess(int requestType, Map<String, Object> response) {
        // The spinner is hidden for every request type, before the type is checked.
        this.fragment.progressBar.setVisibility(View.GONE);
        switch (requestType) {
            case 200402:
                this.fragment.dataManager.fetchHomeList(this.fragment.responseListener, 0, HomeContentFragment.PAGE_SIZE, null);
                return;
            case 200403:
                HomeListingResponse homeListingResponse = (HomeListingResponse) response.get("response");
                if (homeListingResponse != null) {

                    List<HomeListingData> homeListings = homeListingResponse.getListings();
                    // fragment.homeListings gets a copy made before the loop, so it keeps the
                    // rec_user entries that the loop removes from the local list.
                    this.fragment.homeListings.addAll(new ArrayList<>(homeListings));
                    for (int h = 0; h < homeListings.size(); h++) {
                        if (homeListings.get(h).getType().equals("rec_user")) {
                            // A rec_user listing leaves the list given to the adapter and becomes
                            // currentListing. requestParams maps its id to the previous requestKey
                            // before requestKey moves to that id, so each rec_user listing is
                            // linked to the key current before it.
                            this.fragment.currentListing = homeListings.remove(h);
                            this.fragment.requestParams.put(this.fragment.currentListing.getId(), this.fragment.requestKey);
                            this.fragment.onContentUpdated();
                            this.fragment.requestKey = this.fragment.currentListing.getId();
                            // Stepping h back makes the next pass examine the element that shifted
                            // into the removed slot.
                            h--;
                            continue;
                        } else if (homeListings.get(h).getType().equals("carousel")) {
                            // Drop carousel items whose audience list matches none of the user's values
                            for (int j = 0; j < homeListings.get(h).getContents().size(); j++) {
                                if (homeListings.get(h).getContents().get(j).getAudience() != null) {
                                    // With an audience of "gold,north", the content is kept for a
                                    // user whose segment or region is gold or north and removed
                                    // otherwise. Content with no audience is kept.
                                    List<String> items_in = Arrays.asList(homeListings.get(h).getContents().get(j).getAudience().split(","));
                                    if (items_in.size() > 0) {
                                        if (!items_in.contains(AppPreferences.getInstance(IxtaniaApplication.getContext()).getUserSegment()) && !items_in.contains(AppPreferences.getInstance(IxtaniaApplication.getContext()).getUserRegion()) && !items_in.contains("")) {
                                            homeListings.get(h).getContents().remove(j);
                                            // j steps back for the same reason h does above.
                                            j--;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Listings other than rec_user and carousel also move requestKey, to
                            // their own id.
                            this.fragment.requestKey = homeListings.get(h).getId();
                        }
                        // A userMydownload listing takes the static contentCache when that holds
                        // items, and a userMyplaylist listing takes recommendedContent when that
                        // holds items. Otherwise the server's contents stay.
                        if (!homeListings.get(h).getType().equals("userMydownload") || HomeContentFragment.contentCache == null || HomeContentFragment.contentCache.size() <= 0) {
                            if (homeListings.get(h).getType().equals("userMyplaylist") && HomeContentFragment.recommendedContent != null && HomeContentFragment.recommendedContent.size() > 0) {
                                homeListings.get(h).setContents(HomeContentFragment.recommendedContent);
                            }
                        } else {
                            homeListings.get(h).setContents(HomeContentFragment.contentCache);
                        }
                    }
                    // Trace: with pageIndex 0, a page 1 response builds the adapter and pageIndex
                    // becomes 1. Page 2 then appends and sets pageIndex to 2. A repeated page 1
                    // while pageIndex is 1 rebuilds the adapter. Page 1 arriving after pageIndex
                    // is 2 matches neither branch and is not shown.
                    if (this.fragment.pageIndex == 0 || (this.fragment.pageIndex == 1 && ((Integer) response.get("page_number")).intValue() == 1)) {
                        try {
                            this.fragment.pageNumber = homeListingResponse.getTotalPages();
                        } catch (Exception e) {
                            AppLogger.logException(e);
                            // Without a usable total, one page past the current index is assumed.
                            this.fragment.pageNumber = this.fragment.pageIndex + 1;
                        }
                        this.fragment.recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.getContext()));
                        // The first two rows are always the carousel and the brand hub
                        if (homeListings.size() > 0) {
                            if (!homeListings.get(0).getType().equals("carousel")) {
                                HomeListingData carouselData = new HomeListingData();
                                carouselData.setType("carousel");
                                // Listings typed grid and list become the rows carousel,
                                // brand_hub, grid, list. The inserted placeholders carry only the
                                // type set here.
                                homeListings.add(0, carouselData);
                            }
                            if (homeListings.size() < 2 || !homeListings.get(1).getType().equals("brand_hub")) {
                                HomeListingData hubData = new HomeListingData();
                                hubData.setType("brand_hub");
                                homeListings.add(1, hubData);
                            }
                        }
                        // A new adapter replaces any earlier one, so the promoUnit and
                        // continueListeningItems already held by the fragment are applied to it
                        // again.
                        this.fragment.adapter = new HomeListingAdapter7(this.fragment.getActivity(), homeListings, this.fragment.dataManager.getUserPrefs().isUserLoggedIn(), this.fragment);
                        this.fragment.adapter.setSectionListener(this.fragment.listener);
                        if (this.fragment.promoUnit != null) {
                            this.fragment.adapter.setPromoUnit(this.fragment.promoUnit);
                        }
                        if (this.fragment.continueListeningItems != null) {
                            this.fragment.adapter.updateRecentlyPlayed(this.fragment.continueListeningItems);
                        }
                        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                        // Only the very first page hides the error layout and lets the host
                        // activity handle its intent extras. The cast requires that host to be a
                        // HomeActivity.
                        if (this.fragment.pageIndex == 0) {
                            this.view.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.ll_error).setVisibility(View.GONE);
                            ((HomeActivity) this.fragment.getActivity()).handleIntentExtras();
                        }
                        HomeActivity.selectTab(this.fragment.getActivity(), 0);
                    } else if (((Integer) response.get("page_number")).intValue() > 1) {
                        this.fragment.adapter.addItems(homeListings);
                    }
                    // pageIndex only moves forward, to the highest page number seen so far.
                    if (((Integer) response.get("page_number")).intValue() > this.fragment.pageIndex) {
                        this.fragment.pageIndex = (Integer) response.get("page_number");
                    }
                    // loading is cleared only when the response held a HomeListingResponse.
                    this.fragment.loading = false;
                }
                if (this.fragment.viewCreated) {
                    this.fragment.viewCreated = false;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType error, String errorMessage) {
        switch (requestType) {
            case 200402:
                // As in onSuccess, a 200402 result leads to a home list request whatever its
                // outcome.
                this.fragment.dataManager.fetchHomeList(this.fragment.responseListener, 0, HomeContentFragment.PAGE_SIZE, null);
                return;
            case 200403:

                // A failure on a later page leaves the current list on screen and only clears
                // loading.
                if (this.fragment.pageIndex == 0) {
                    this.fragment.progressBar.setVisibility(View.GONE);
                    this.view.findViewById(R.id.recyclerView).setVisibility(View.GONE);
                    this.view.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                    TextView tv_error = (TextView) this.view.findViewById(R.id.text_error);
                    // INTERNAL_SERVER_APPLICATION_ERROR shows the application error text. Every
                    // other error type shows the no-connectivity text.
                    if (error == ApiRequest.ErrorType.INTERNAL_SERVER_APPLICATION_ERROR) {
                        tv_error.setText(this.fragment.getActivity().getString(R.string.application_error_msg_403));
                    } else {
                        tv_error.setText(this.fragment.getActivity().getString(R.string.application_error_no_connectivity));
                    }
                }
                this.fragment.loading = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart(int requestType) {
        // && binds tighter than ||, so this holds for a 200403 request on the first page or for
        // any 200402 request.
        if (requestType == 200403 && this.fragment.pageIndex == 0 || requestType == 200402) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.ll_error).setVisibility(View.GONE);
            // The swipe-refresh spinner is turned off so that progressBar is the only loading
            // indicator shown.
            if (this.fragment.swipeRefreshLayout != null) {
                this.fragment.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
