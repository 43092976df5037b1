/*
 * Image-load callback for a language row's unselected image. On success it sets the holder's
 * unselected flag, which the toggle click listener reads later. It hides the title only when the
 * row is unselected and the image loaded, and shows the title when the row is unselected and the
 * image failed.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Updates the title of an unselected language item once its unselected-state
 * image has loaded or failed.
 */
class LanguageItemInverseLoadCallback implements ImageLoader.ImageLoadCallback {
	
	final LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder;
	final int position;
	
	LanguageItemInverseLoadCallback(LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder, int position){
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onError() {
		if(!holder.adapter.activity.isLanguageSelected(position)){
			holder.title.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onSuccess() {
		holder.unselected = true;
		if(!holder.adapter.activity.isLanguageSelected(position)){
			holder.title.setVisibility(View.GONE);
		}
	}

}
