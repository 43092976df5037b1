/*
 * When a row's check box becomes checked, records that row's theme as the activity's selection and
 * redraws the whole list.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.CompoundButton;

class AppThemeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final AppThemeActivity.AppThemeViewHolder themeHolder;
	
	final AppThemeActivity activity;
	
	AppThemeCheckChangeListener(AppThemeActivity.AppThemeViewHolder themeHolder, AppThemeActivity activity){
		this.themeHolder = themeHolder;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checks made by code are ignored unless the row click listener has set fromRowClick;
		// unchecking changes nothing.
		if ((buttonView.isPressed() || themeHolder.fromRowClick) && isChecked) {
			if(!themeHolder.theme.getName().equalsIgnoreCase("default")) {
				themeHolder.activity.selectedTheme = themeHolder.theme;
			} else {
				// A default theme is kept as null, which the apply listener stores as a cleared
				// theme.
				themeHolder.activity.selectedTheme = null;
			}
			themeHolder.activity.adapter.notifyDataSetChanged();
		}
	}

}
