/*
 * Fetches the store configuration for the current user and saves the returned store id and country
 * code in AppPreferences. It raises a store-changed flag when an existing setup differs. getUrl
 * fills in the user id and keeps the Context, which parseResponse later uses for preferences, so
 * getUrl must run before parseResponse. The returned map is always empty, and results reach
 * callers only through preferences.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreConfigRequest extends ApiRequest {

	private final String url;

	private Context context;

	public StoreConfigRequest(String url) {
		this.url = url;
	}

	@Override
	public int getRequestId() {
		return 200402;
	}

	@Override
	public String getUrl(Context context) {
		this.context = context;
		AppPreferences prefs = AppPreferences.getInstance(context);
		// Without a stored user id, the URL goes out with its @USER_ID@ placeholder still in it.
		if (TextUtils.isEmpty(prefs.getUserId()))
			return url;

		return url.replace("@USER_ID@", prefs.getUserId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public String getPostData() {
		return null; // no additional POST data.
	}

	@Override
	public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException, ServerException, AuthException {
		Map<String, Object> parsedResponse = new HashMap<String, Object>();

		// Checked before the try, so an interrupt surfaces as AuthException rather than
		// NetworkCheck.
		if (Thread.currentThread().isInterrupted())
			throw new AuthException();

		try {
			if (!TextUtils.isEmpty(response.responseBody)) {
				JSONObject jsonResponse = new JSONObject(response.responseBody);
				AppPreferences prefs = AppPreferences.getInstance(context);

				// response success
				if (response.statusCode == HttpURLConnection.HTTP_OK && jsonResponse.has("response")) {
					JSONObject jsonResponseObject = jsonResponse.getJSONObject("response");
					// An empty stored country code marks a first setup, so values are saved
					// without raising the store-changed flag. A non-200 status or a missing
					// "response" object changes nothing.
					String countryCodeFromPrefs= prefs.getCountryCode("");
					// check if store id was provided and changed the preference
					if (jsonResponseObject.has("store_id")) {
						// For example, a stored country "US" with store id 5 and a reply store_id
						// of 7 raises the flag and then saves 7.
						if (!TextUtils.isEmpty(countryCodeFromPrefs) && prefs.getStoreId() != jsonResponseObject.getInt("store_id"))
							prefs.setStoreChanged(true);

						prefs.setStoreId(jsonResponseObject.getInt("store_id"));
					}

					// check if country code was provided and changed the preference
					if (jsonResponseObject.has("country_code")) {
						// Compared against the value read before this reply, so a reply that keeps
						// the stored country code raises no flag from this check.
						if (!TextUtils.isEmpty(countryCodeFromPrefs) && !countryCodeFromPrefs.equals(jsonResponseObject.getString("country_code")))
							prefs.setStoreChanged(true);

						prefs.setCountryCode(jsonResponseObject.getString("country_code"));
					}

				}
			}

			return parsedResponse;
		} catch (JsonSyntaxException e) {
			throw new NetworkCheck();
		} catch (JsonParseException e) {
			throw new NetworkCheck();
		} catch (Exception e) {
			throw new NetworkCheck();
		}
	}

	@Override
	public String getCacheKey() {
		return null;
	}

}
