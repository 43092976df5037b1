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

/**
 * Opens the three-dot menu for a track row in the media details list and prepares the Track and
 * MediaItem the menu acts on.
 */
class ItemMenuClickListener implements View.OnClickListener {
    final MediaDetailsFragment.MediaDetailsAdapter holder;

    ItemMenuClickListener(MediaDetailsFragment.MediaDetailsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            String names[];
            int resources[];
            // The Track is read from the tag of the view two levels above the clicked one, so the
            // row layout must keep that nesting.
            Track track = (Track) ((View) v.getParent().getParent()).getTag(R.id.view_tag_object);
            // The video variant is used when the player or the details have video. names and
            // resources are parallel arrays: entry i's label pairs with icon i, so both must keep
            // the same length and order.
            if ((holder.fragment.trackDetails != null && holder.fragment.trackDetails.hasVideo()) || (holder.fragment.mediaDetails != null && holder.fragment.mediaDetails.hasVideo())) {
                names = new String[]{holder.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        holder.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        holder.fragment.getResources().getString(R.string.more_menu_add_to_playlist), holder.fragment.getResources().
                        getString(R.string.music_detial_3dot_for_video),
                        holder.fragment.getResources().getString(R.string.video_player_setting_menu_share),
                        holder.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details)};
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_video,R.string.drawable_share,R.string.drawable_view_detail};
            }else if (holder.fragment.playlistItem != null){
                names = new String[]{holder.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        holder.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        holder.fragment.getResources().getString(R.string.more_menu_add_to_playlist),
                        holder.fragment.getResources().getString(R.string.video_player_setting_menu_share),
                        holder.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details),
                        holder.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_delete)};
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_share,R.string.drawable_view_detail,R.string.icon_queue_delete_new};
            }else {
                names = new String[]{holder.fragment.getResources().getString(R.string.music_detial_3dot_for_playnext),
                        holder.fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
                        holder.fragment.getResources().getString(R.string.more_menu_add_to_playlist),
                        holder.fragment.
                                getResources().getString(R.string.video_player_setting_menu_share),
                        holder.fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_view_details)};
                resources = new int[]{R.string.drawable_next,R.string.drawable_add_to_queue,R.string.drawable_add_to_playlist,R.string.drawable_share,R.string.drawable_view_detail};
            }

            MediaItem item = AppUtils.toMediaItem(track);
            item.setSourceId(holder.fragment.sourceId);
            item.setPlayingSourceType(item.getPlayingSourceType());
            item.setCategory(!TextUtils.isEmpty(track.getCategory()) ? track.getCategory() : "");
            // Playlist tracks carry either the playlist item or the media item, chosen by
            // usePlaylistItem. The collection name falls back to the details title when
            // mediaSetDetails is loaded.
            if (item.getMediaType() == MediaType.PLAYLIST) {
                if(holder.fragment.usePlaylistItem){
                    track.setSourceItem(holder.fragment.playlistItem);
                }else {
                    track.setMediaItem(item);
                }
                track.setCollectionName(!TextUtils.isEmpty(item.getCollectionName()) ? item.getCollectionName() : (holder.fragment.mediaDetails != null ? holder.fragment.mediaDetails.getTitle() : ""));
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                // Tracks opened from search get playing source type 1 in both the playlist and
                // album branches.
                if (holder.fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                    track.setPlayingSourceType(1);
                }
            } else if (item.getMediaType() == MediaType.ALBUM) {
                // Albums take their media item from the loaded details, so mediaSetDetails must be
                // non-null here.
                track.setMediaItem(new MediaItem(holder.fragment.mediaDetails));
                track.setSourceId(holder.fragment.sourceId);
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                if (holder.fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                    track.setPlayingSourceType(1);
                }
            } else {
                track.setSourceId(holder.fragment.sourceId);
                track.setContentTag(!TextUtils.isEmpty(item.getContentTag()) ? item.getContentTag() : "");
                track.setPlayingSourceType(item.getPlayingSourceType());
                track.setCollectionName(!TextUtils.isEmpty(item.getCollectionName()) ? item.getCollectionName() : "");
            }
            ItemMenuDialog itemDialog = new ItemMenuDialog(holder.fragment.getActivity(),
                    names,
                    resources, track, item);
            itemDialog.setItemMenuListener(holder.fragment.itemMenuListener);
            itemDialog.show(v);
            // The button is disabled once the menu is shown, so a second tap cannot open another
            // menu; MenuDismissListener receives this view.
            v.setEnabled(false);
            itemDialog.setOnDismissListener(new MenuDismissListener(this, v));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
