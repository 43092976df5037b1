/*
 * Lets a tap anywhere on a theme row check that row's check box.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class AppThemeRowClickListener implements View.OnClickListener {
	
	final AppThemeActivity.AppThemeViewHolder themeHolder;
	
	final AppThemeActivity activity;
	
	AppThemeRowClickListener(AppThemeActivity.AppThemeViewHolder themeHolder, AppThemeActivity activity){
		this.themeHolder = themeHolder;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// fromRowClick is true only while performClick runs, which lets the check listener accept
		// the click as a user action; a row that is already checked is left alone.
		if (!themeHolder.checkBox.isChecked()) {
			themeHolder.fromRowClick = true;
			themeHolder.checkBox.performClick();
			themeHolder.fromRowClick = false;
		}
	}

}
