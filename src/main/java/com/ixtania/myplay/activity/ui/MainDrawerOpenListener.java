/*
 * Opens the drawer from the right edge on click. A missing drawer layout is skipped, and any
 * exception is printed rather than thrown.
 */
package com.ixtania.myplay.activity.ui;

import android.view.Gravity;
import android.view.View;

class MainDrawerOpenListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainDrawerOpenListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try{
			if (activity.drawerLayout != null){
				activity.drawerLayout.openDrawer(Gravity.RIGHT);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
