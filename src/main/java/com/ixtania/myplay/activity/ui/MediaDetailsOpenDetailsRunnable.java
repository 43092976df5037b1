/*
 * Opens a media item's details when the chosen option label matches one of two localized menu
 * strings; any other label does nothing.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class MediaDetailsOpenDetailsRunnable implements Runnable {
	
	final MediaDetailsFragment activity;
	
	final String label;
	
	final MediaItem item;
	
	public MediaDetailsOpenDetailsRunnable(MediaDetailsFragment activity, String label, MediaItem item){
		this.activity = activity;
		this.label = label;
		this.item = item;
	}
	
	
	@Override
	public void run() {
		// label must not be null, since equals is called on it.
		if (label.equals(activity.getString(R.string.media_details_custom_dialog_long_click_view_details))) {
			
			activity.onMediaItemOptionShowDetailsSelected(item, (String) null);
			
		}else if(label.equals(activity.getString(R.string.music_detial_3dot_for_viewalbum))){
			
			activity.onMediaItemOptionShowDetailsSelected(item, (String) null);
		
		}
	}

}
