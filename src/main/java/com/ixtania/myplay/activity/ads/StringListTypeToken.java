/*
 * Captures the generic type ArrayList<String> through a TypeToken subclass, so Gson can
 * deserialise JSON into a typed string list.
 */
package com.ixtania.myplay.activity.ads;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
	final CacheManager2 cacheManager;

	StringListTypeToken(CacheManager2 cacheManager) {
		this.cacheManager = cacheManager;
	}
}
