/*
 * Subclasses Gson's TypeToken so the full generic type ArrayList<Mood> survives erasure and Gson
 * can build typed mood lists.
 */
package com.ixtania.myplay.activity.ads;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;

import java.util.ArrayList;

class MoodListTypeToken extends TypeToken<ArrayList<Mood>> {
	final CacheManager2 cacheManager;

	MoodListTypeToken(CacheManager2 cacheManager) {
		this.cacheManager = cacheManager;
	}
}
