/*
 * Handles responses for the playlist listing screen and tells two request ids apart: 200418
 * carries the paged home listing and 200457 carries recommended playlists. For the listing, it
 * flattens buckets into one mixed list of titles, bucket objects and grouped rows, and adds ad
 * placeholders when ads are on. On the first page it also puts a new layout manager and adapter on
 * the RecyclerView. The recommended response is grouped into rows of two and handed to the
 * existing adapter. It reads and writes the fragment's currentPage, pageOffset and adapter, so
 * each response depends on what earlier responses stored there.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.BrowsePlaylistContent;
import com.ixtania.myplay.activity.data.dao.ixtania.BrowseRecommendedPlaylist;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter6;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeListingCallback implements ResponseListener {
    final PlaylistListingFragment fragment;
    final RecyclerView recyclerView;

    HomeListingCallback(PlaylistListingFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onFailure(int responseId, ApiRequest.ErrorType errorType, String message) {
        // Errors are shown only for the listing request on the first page; failures on later pages
        // or for other requests leave the current list untouched.
        if (responseId == 200418 && this.fragment.currentPage == 0) {
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
            this.fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
            TextView errorMessage = (TextView) this.fragment.rootView.findViewById(R.id.text_error);
            // An internal server application error gets the application_error_msg_403 text, and
            // every other error type gets the no-connectivity text.
            if (errorType == ApiRequest.ErrorType.INTERNAL_SERVER_APPLICATION_ERROR) {
                errorMessage.setText(this.fragment.getActivity().getString(R.string.application_error_msg_403));
            } else {
                errorMessage.setText(this.fragment.getActivity().getString(R.string.application_error_no_connectivity));
            }
        }
    }

    @Override
    public void onStart(int responseId) {
        // The spinner and error panel change only for the first page load, so loading further
        // pages does not bring back the full-screen progress state.
        if (responseId == 200418 && this.fragment.currentPage == 0) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int responseId, Map<String, Object> responseObjects) {
        this.fragment.progressBar.setVisibility(View.GONE);
        if (responseId == 200418) {
            HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
            if (response != null) {
                List<HomeListingData> data = response.getListings();
                List<Object> homeList = new ArrayList();
                // index is where the small ad is inserted. It stays 0 unless a genre bucket is
                // seen anywhere, in which case it becomes 2 wherever that bucket sits. For
                // example, listings [genre "Moods", browse "Top"] give ["Moods", MoodsData, "Top",
                // rows…], and the ad lands between MoodsData and "Top".
                int index = 0;
                for (int i = 0; i < data.size(); i++) {
                    // Genre buckets are added whole, as a title followed by the listing object;
                    // listings of any type other than the two checked here are dropped.
                    if ("genreBucketList".equalsIgnoreCase(data.get(i).getType())) {
                        homeList.add(data.get(i).getTitle());
                        homeList.add(data.get(i));
                        index = 2;
                        for (HomeListingContent content : data.get(i).getContents()) {
                            content.setBucketName(data.get(i).getTitle());
                        }
                    } else if ("browseBucketList".equalsIgnoreCase(data.get(i).getType())) {
                        homeList.add(data.get(i).getTitle());
                        int counter = 0;
                        BrowsePlaylistContent browsePlaylistContent = null;
                        List<BrowsePlaylistContent> browsePlaylistContentLists = new ArrayList();
                        // Group the bucket's items into rows of three
                        for (HomeListingContent item : data.get(i).getContents()) {
                            item.setBucketName(data.get(i).getTitle());
                            // counter cycles through 0, 1 and 2: a row is created and added at 0
                            // and then filled at 1 and 2. So five items give two rows, and the
                            // second row holds only a first and a second item.
                            if (counter == 0) {
                                browsePlaylistContent = new BrowsePlaylistContent();
                                browsePlaylistContent.setFirst(item);
                                counter++;
                                browsePlaylistContentLists.add(browsePlaylistContent);
                            } else if (counter == 1) {
                                browsePlaylistContent.setSecond(item);
                                counter++;
                            } else if (counter == 2) {
                                browsePlaylistContent.setThird(item);
                                counter = 0;
                            }
                        }
                        // A browse bucket with no items still contributes its title, since the
                        // title was added before the loop.
                        if (!AppUtils.isEmpty(browsePlaylistContentLists)) {
                            homeList.addAll(browsePlaylistContentLists);
                        }
                    }
                }
                // With ads on, "ad_unit" is inserted at index and "ad_unit_large" is appended, so
                // every item after index shifts by one.
                if (AppLogger.isAdsEnabled(this.fragment.getContext())) {
                    homeList.add(index, "ad_unit");
                    homeList.add("ad_unit_large");
                }
                // The adapter is rebuilt only for the first page, or when the fragment is on page
                // 1 and this response is also page 1. For other pages the built homeList is not
                // applied here, and only the page counter below may change.
                if (this.fragment.currentPage == 0 || (this.fragment.currentPage == 1 && ((Integer) responseObjects.get("page_number")).intValue() == 1)) {
                    try {
                        // pageOffset comes from the response; if reading it throws, it falls back
                        // to the next page number, for example 1 when currentPage is 0.
                        this.fragment.pageOffset = response.getPageOffset();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                        this.fragment.pageOffset = this.fragment.currentPage + 1;
                    }
                    // A fresh LinearLayoutManager and HomeListingAdapter6 replace any previous
                    // ones. The click listener is set before attaching and the data listener
                    // after.
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.getContext()));
                    this.fragment.adapter = new HomeListingAdapter6(this.fragment.getActivity(), homeList, AppUtils.isVideoMode());
                    this.fragment.adapter.setItemClickListener(this.fragment.playlistListener);
                    this.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.adapter.setDataListener(this.fragment);
                    // Only on the very first page does the list become visible and the activity
                    // process its intent extras, which requires the activity to be a HomeActivity.
                    if (this.fragment.currentPage == 0) {
                        this.fragment.rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                        this.fragment.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
                        ((HomeActivity) this.fragment.getActivity()).handleIntentExtras();
                    }
                    this.fragment.mediaManager.fetchTrending(this.fragment.responseListener, MediaType.PLAYLIST, null);
                }
                // currentPage only moves forward, so a late response for an earlier page never
                // lowers it.
                if (((Integer) responseObjects.get("page_number")).intValue() > this.fragment.currentPage) {
                    this.fragment.currentPage = (Integer) responseObjects.get("page_number");
                }
            }
        } else if (responseId == 200457) {
            try {
                int index;
                // Only the first listing is used; an empty listing list or a missing response
                // throws, and the catch below logs it.
                HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
                List<Object> homeList = new ArrayList();
                HomeListingData data = response.getListings().get(0);
                if (!AppUtils.isEmpty(data.getContents())) {
                    int position = 0;
                    int index2 = 0;
                    List<BrowseRecommendedPlaylist> browseRecommendedPlaylistLists = null;
                    homeList.add(data.getTitle());
                    BrowseRecommendedPlaylist browseRecommendedPlaylist = null;
                    List<BrowseRecommendedPlaylist> browseRecommendedPlaylistLists2 = new ArrayList();
                    // Group the recommendations into rows of two
                    for (HomeListingContent content : data.getContents()) {
                        content.setBucketName(data.getTitle());
                        content.setPosition(position);
                        if (index2 == 0) {
                            browseRecommendedPlaylist = new BrowseRecommendedPlaylist();
                            browseRecommendedPlaylist.setFirst(content);
                            index = index2 + 1;
                            browseRecommendedPlaylistLists2.add(browseRecommendedPlaylist);
                        } else if (index2 == 1) {
                            browseRecommendedPlaylist.setSecond(content);
                            index = 0;
                        } else {
                            index = index2;
                        }
                        position++;
                        index2 = index;
                        browseRecommendedPlaylistLists = browseRecommendedPlaylistLists2;
                    }
                    if (!AppUtils.isEmpty(browseRecommendedPlaylistLists)) {
                        homeList.addAll(browseRecommendedPlaylistLists);
                    }
                    // The rows go only to an adapter that already exists; if the listing response
                    // has not built one yet, the recommendations are not shown.
                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.updateItems(homeList);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
