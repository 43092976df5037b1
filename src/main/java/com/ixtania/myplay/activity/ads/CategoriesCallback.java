/*
 * Wraps a caller's ResponseListener for a categories request. Every callback is passed on with its
 * status code replaced by the fixed value 200017. On success, a MusicCategoriesResponse found
 * under "result_key_object_categories" is stored through the DataManager's content store before
 * the caller is told.
 */
package com.ixtania.myplay.activity.ads;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;

import java.util.Map;

class CategoriesCallback implements ResponseListener{
	private final ResponseListener responseListener;
	private final DataManager dataManager;
	CategoriesCallback(DataManager dataManager,ResponseListener responseListener){
		this.dataManager = dataManager;
		this.responseListener = responseListener;
	}
	@Override
	public void onFailure(int statusCode, ApiRequest.ErrorType error, String msg) {
		responseListener.onFailure(200017, error, msg);
	}

	@Override
	public void onStart(int statusCode) {
		responseListener.onStart(200017);
	}

	@Override
	public void onSuccess(int statusCode, Map<String, Object> response) {
		// If the key is absent nothing is stored, but the caller still receives onSuccess with the
		// full response.
		if (response.containsKey("result_key_object_categories")) {
			final MusicCategoriesResponse categories = (MusicCategoriesResponse) response
					.get("result_key_object_categories");
			dataManager.contentStore.storeCategories(categories, null);
		}
		responseListener.onSuccess(200017, response);
	}


}
