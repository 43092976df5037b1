/*
 * Saves the theme picked on the theme screen and closes that screen. A selected theme not named
 * "default" is serialized to JSON with Gson and stored. A null selection or a default theme stores
 * null instead, which clears the stored theme. Analytics, the MainActivity.themeChanged flag and a
 * "notify_theme_change" broadcast report the change.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class AppThemeApplyClickListener implements View.OnClickListener {
	
	final AppThemeActivity activity;
	
	AppThemeApplyClickListener(AppThemeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String newTheme = null;
		
		// The name check ignores case, so "Default" or "DEFAULT" also counts as the default theme.
		if(activity.selectedTheme != null && !activity.selectedTheme.getName().equalsIgnoreCase("default")) {
			newTheme = GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(activity.selectedTheme);
			CommonAnalytics.trackThemeSelected(activity.selectedTheme.getName());
		} else {
			CommonAnalytics.trackThemeSelected(activity.defaultThemeName);
		}
		
		activity.themeStore.setAppThemeJson(newTheme);
		
		MainActivity.themeChanged = true;
		Intent i = new Intent();
		i.setAction("notify_theme_change");
		activity.sendBroadcast(i);
		activity.finish();
		Toast.makeText(activity, activity.getResources().getString(R.string.select_theme), Toast.LENGTH_LONG).show();
	}

}
