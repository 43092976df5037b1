package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaDetailsOpenDetailsRunnable implements Runnable {
	
	final MediaDetailsActivity activity;
	
	final String label;
	
	final MediaItem item;
	
	MediaDetailsOpenDetailsRunnable(MediaDetailsActivity activity, String label, MediaItem item){
		this.activity = activity;
		this.label = label;
		this.item = item;
	}
	
	
	@Override
	public void run() {
		// The view-details and view-album labels both open details the same way; any other label
		// does nothing. Labels are compared with the current string resources.
		if (label.equals(activity.getString(R.string.media_details_custom_dialog_long_click_view_details))) {
			
			activity.showDetails(item, false);
			
		}else if(label.equals(activity.getString(R.string.music_detial_3dot_for_viewalbum))){
			
			activity.showDetails(item, false);
		
		}
	}

}
