/*
 * Opens the overflow menu for a track row in the media details list. On click it reads the row's
 * Track from a view tag and picks a label and icon set: a video set when the track or media
 * details have video, else a playlist set with delete, else a plain set. It converts the track to
 * a MediaItem and fills in source data on the track according to the item's media type. It then
 * shows an ItemMenuDialog anchored to the clicked view, which stays disabled until the dialog is
 * dismissed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.ItemMenuDialog;

class ItemMenuClickListener implements View.OnClickListener {
    /**
     * Gives access to the owning fragment's details, source fields and menu listener.
     */
    final MediaDetailsFragment.MediaDetailsAdapter adapter;

    ItemMenuClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            String names[];
            int resources[];
            // The clicked view must sit two levels below the row view that holds the Track under
            // view_tag_object.
            Track track = (Track) ((View) v.getParent().getParent()).getTag(R.id.view_tag_object);
            // Video is checked first, so a playlist whose track or details have video still gets
            // the video menu without delete.
            if ((adapter.fragment.trackDetails != null && adapter.fragment.trackDetails.hasVideo()) || (adapter.fragment.mediaDetails != null && adapter.fragment.mediaDetails.hasVideo())) {
                names = new String[]{adapter.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        adapter.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        adapter.fragment.getResources().getString(R.string.more_menu_add_to_playlist), adapter.fragment.getResources().
                        getString(R.string.music_detial_3dot_for_video),
                        adapter.fragment.getResources().getString(R.string.video_player_setting_menu_share),
                        adapter.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details)};
                // Parallel to names: entry i of each array forms one menu row, so both arrays must
                // keep the same length and order.
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_video,R.string.drawable_share,R.string.drawable_view_detail};
            }else if (adapter.fragment.playlistItem != null){
                names = new String[]{adapter.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        adapter.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        adapter.fragment.getResources().getString(R.string.more_menu_add_to_playlist),
                        adapter.fragment.getResources().getString(R.string.video_player_setting_menu_share),
                        adapter.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details),
                        adapter.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_delete)};
                // Six entries, with delete as the last, matching the last name.
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_share,R.string.drawable_view_detail,R.string.icon_queue_delete_new};
            }else {
                names = new String[]{adapter.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        adapter.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        adapter.fragment.getResources().getString(R.string.more_menu_add_to_playlist),
                        adapter.fragment.
                                getResources().getString(R.string.video_player_setting_menu_share),
                        adapter.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details)};
                // Plain set of five entries, with neither a video entry nor delete.
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_share,R.string.drawable_view_detail};
            }

            MediaItem item = AppUtils.toMediaItem(track);
            item.setSourceId(adapter.fragment.sourceId);
            item.setPlayingSourceType(item.getPlayingSourceType());
            // A missing category becomes an empty string.
            item.setCategory(!TextUtils.isEmpty(track.getCategory()) ? track.getCategory() : "");
            // Playlist tracks carry either the playlist item or the media item, chosen by
            // usePlaylistItem. The collection name falls back to the details title when
            // mediaSetDetails is loaded.
            if (item.getMediaType() == MediaType.PLAYLIST) {
                // Playlist tracks carry either the playlist item or the converted media item,
                // depending on usePlaylistItem.
                if(adapter.fragment.usePlaylistItem){
                    track.setSourceItem(adapter.fragment.playlistItem);
                }else {
                    track.setMediaItem(item);
                }
                track.setCollectionName(!TextUtils.isEmpty(item.getCollectionName()) ? item.getCollectionName() : (adapter.fragment.mediaDetails != null ? adapter.fragment.mediaDetails.getTitle() : ""));
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                // Tracks opened from search get playing source type 1.
                if (adapter.fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                    track.setPlayingSourceType(1);
                }
            } else if (item.getMediaType() == MediaType.ALBUM) {
                // Album tracks take a MediaItem built from the fragment's media details instead of
                // the converted item.
                track.setMediaItem(new MediaItem(adapter.fragment.mediaDetails));
                track.setSourceId(adapter.fragment.sourceId);
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                if (adapter.fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                    track.setPlayingSourceType(1);
                }
            } else {
                // Other media types copy the source id, tag, playing source type and collection
                // name from the converted item.
                track.setSourceId(adapter.fragment.sourceId);
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                track.setPlayingSourceType(item.getPlayingSourceType());
                track.setCollectionName(!TextUtils.isEmpty(item.getCollectionName()) ? item.getCollectionName() : "");
            }
            ItemMenuDialog itemDialog = new ItemMenuDialog(adapter.fragment.getActivity(),
                    names,
                    resources, track, item);
            itemDialog.setItemMenuListener(adapter.fragment.itemMenuListener);
            itemDialog.show(v);
            // Disabled views ignore taps, so a second menu cannot be opened while this one is
            // showing; the view is passed to MenuDismissListener.
            v.setEnabled(false);
            itemDialog.setOnDismissListener(new MenuDismissListener(this, v));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
