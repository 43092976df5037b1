/*
 * Image-load callback for a language row's selected image. On success it sets the holder's
 * selected flag, which the toggle click listener reads later. The title is hidden for a selected
 * row whose image loaded, and shown for a selected row whose image failed.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Updates the title of a selected language item once its selected-state image
 * has loaded or failed.
 */
class LanguageItemLoadCallback implements ImageLoader.ImageLoadCallback {
	
	final LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder;
	final int position;
	
	LanguageItemLoadCallback(LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder, int position){
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onError() {
		if(holder.adapter.activity.isLanguageSelected(position)){
			holder.title.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onSuccess() {
		holder.selected = true;
		if(holder.adapter.activity.isLanguageSelected(position)){
			holder.title.setVisibility(View.GONE);
		}
		
	}

}
