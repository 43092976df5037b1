/*
 * Flips a language's selection when its row is clicked and swaps the two images to match. The new
 * state comes from the activity's toggleLanguage. A value of 0 shows the unselected image and 1
 * shows the selected one; any other value changes nothing. The title stays visible only while the
 * shown image has not loaded.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * Shows the selected or unselected image of a language item according to its
 * current state, and the title while that image is not loaded.
 */
class LanguageItemToggleClickListener implements View.OnClickListener {
	
	final LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder;
	
	LanguageItemToggleClickListener(LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder holder){
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag gives the holder whose images change; the title and the loaded
		// flags come from the holder given at construction.
		LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder currentHolder = (LanguageSelectionActiviy.LanguageAdapter.LanguageViewHolder) v.getTag();
		
		int position = holder.getPosition();
		int languageState = holder.adapter.activity.toggleLanguage(position);
		
		if(languageState == 0){
			currentHolder.selectedImage.setVisibility(View.INVISIBLE);
			currentHolder.unselectedImage.setVisibility(View.VISIBLE);
			if(holder.unselected){
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
			}
		} else if(languageState == 1){
			currentHolder.selectedImage.setVisibility(View.VISIBLE);
			currentHolder.unselectedImage.setVisibility(View.INVISIBLE);
			if(holder.selected){
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE); 
			}
		}
		
	}

}
