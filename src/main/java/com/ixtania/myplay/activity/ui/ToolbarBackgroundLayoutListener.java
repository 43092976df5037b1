/*
 * Global layout listener that sets the main toolbar background from the user's theme after each
 * layout pass while it stays registered.
 */
package com.ixtania.myplay.activity.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Applies the translucent toolbar background, dark or light, once the layout
 * is done and the view is visible.
 */
class ToolbarBackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final MainActivity activity;
	
	final ImageView view;
	
	ToolbarBackgroundLayoutListener(MainActivity activity, ImageView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		try {
		// Nothing changes while the watched image is not visible, when there is no user session,
		// or when the session holds an empty or null app theme.
		if (view.getVisibility() == View.VISIBLE 
				&& activity.userSession != null && !TextUtils.isEmpty(activity.userSession.getAppTheme())) {
			// isDarkTheme picks the dark translucent drawable, and otherwise the light one is
			// used; any exception here is logged.
			activity.toolbar.setBackgroundDrawable(activity.getResources().getDrawable(activity.userSession.isDarkTheme() ? 
					R.drawable.translucent_background_toolbar : R.drawable.translucent_background_toolbar_light));
		}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

}
