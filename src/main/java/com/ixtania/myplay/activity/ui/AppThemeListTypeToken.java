/*
 * Gson type token for an ArrayList of AppTheme, so Gson keeps the element type when it parses a
 * theme list.
 */
package com.ixtania.myplay.activity.ui;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;

import java.util.ArrayList;

class AppThemeListTypeToken extends TypeToken<ArrayList<AppTheme>> {
	
	final AppThemeActivity activity;
	
	AppThemeListTypeToken(AppThemeActivity activity){
		this.activity = activity;
	}

}
