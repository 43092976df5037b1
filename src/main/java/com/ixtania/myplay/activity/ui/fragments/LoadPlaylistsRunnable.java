/*
 * Rebuilds the home screen's user playlist row from cached playlists and then refreshes the
 * adapter on the UI thread. It turns up to 20 cached playlists into home listing items and stores
 * them in HomeContentFragment's static myPlaylists list. It then puts them into the listing whose
 * type is "userMyplaylist". Finally it posts a NotifyAdapterRunnable, which reads refreshPending
 * and selectedIndex to choose between updating one item and refreshing the whole adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

class LoadPlaylistsRunnable implements Runnable {
    final HomeContentFragment owner;

    LoadPlaylistsRunnable(HomeContentFragment homeContentFragment) {
        this.owner = homeContentFragment;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        try {
            // Nothing happens without an attached activity and an adapter holding at least one
            // listing; in that case myPlaylists is left untouched.
            if (owner.getActivity() != null && owner.adapter != null) {
                List<HomeListingData> listings = owner.adapter.getItems();
                if (listings != null && listings.size() > 0) {
                    new ArrayList<>();
                    for (PlaylistCM playlist : AudioCacheManager.getPlaylists(owner.getActivity(), null)) {
                        MediaSetDetails details = new MediaSetDetails(playlist, true);
                        HomeListingContent homeListingContent = new HomeListingContent();
                        homeListingContent.setId(details.getId());
                        // Every item gets the same title, the My Playlists string resource, not
                        // the playlist's own name.
                        homeListingContent.setTitle(owner.getResources().getString(R.string.main_actionbar_settings_menu_item_my_playlists));
                        // The resolved image URL is reused as the image, thumbnail and banner URL,
                        // so all three point to the same picture.
                        String resolve = MediaUrlResolver.resolve(details.getImageUrl());
                        homeListingContent.setImageUrl(resolve);
                        homeListingContent.setThumbnailUrl(resolve);
                        homeListingContent.setBannerUrl(resolve);
                        homeListingContent.setDescription(details.getDescription());
                        homeListingContent.setType("userMyplaylist");
                        arrayList.add(homeListingContent);
                        // Stops after 20 items, so any further cached playlists are left out of
                        // the row.
                        if (arrayList.size() == 20) {
                            break;
                        }
                    }
                    // myPlaylists is static and shared by every HomeContentFragment. It is cleared
                    // and refilled in place, so any code holding a reference to it sees the new
                    // contents.
                    if (HomeContentFragment.myPlaylists == null) {
                        HomeContentFragment.myPlaylists = new ArrayList();
                    }
                    HomeContentFragment.myPlaylists.clear();
                    HomeContentFragment.myPlaylists.addAll(arrayList);
                    // refreshPending ends true only if the playlist listing already had items
                    // before this update; NotifyAdapterRunnable reads it to choose a single-item
                    // update over a full refresh.
                    owner.refreshPending = false;
                    for (int i = 0; i < listings.size(); i++) {
                        HomeListingData homeListingData = listings.get(i);
                        if (homeListingData.getType().equals("userMyplaylist")) {
                            owner.refreshPending = homeListingData.getItems() != null && homeListingData.getItems().size() > 0;
                            if (HomeContentFragment.myPlaylists != null) {
                                if (HomeContentFragment.myPlaylists.size() > 0) {
                                    homeListingData.setItems(HomeContentFragment.myPlaylists);
                                    owner.clickedPosition = i;
                                    break;
                                }
                                // With no cached playlists, the playlist listing's items are set
                                // to null instead of an empty list.
                                homeListingData.setItems((List) null);
                                break;
                            }
                        }
                    }
                    if (owner.adapter != null) {
                        // Adapter changes must happen on the UI thread, so the notification is
                        // posted through the activity rather than done here.
                        owner.getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is logged under the tag DPF, and the adapter is then not notified.
            AppLogger.error("DPF", "" + e.toString());
        }
    }
}
