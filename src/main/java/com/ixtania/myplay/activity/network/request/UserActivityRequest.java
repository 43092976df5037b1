/*
 * Reports one user activity by POSTing the user id and the lowercased activity name, then reads
 * the user's account state back from the JSON reply. The same user id and activity name are also
 * appended to the URL. parseResponse returns the account under "response_key_user_state" when the
 * body is non-empty, and it always echoes the activity type under "response_key_type".
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.data.dao.ixtania.MIActivityType;
import com.ixtania.myplay.activity.data.dao.ixtania.MIUserAccount;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.HashMap;
import java.util.Map;

public class UserActivityRequest extends ApiRequest {

	private final String userId;
	private final MIActivityType activityType;
	private final String baseUrl;

	/**
	 * Constructor to initialize the required values to perform the request
	 * correctly.
	 * 
	 * @param baseUrl
	 *            The base URL the request is sent to
	 * @param userId
	 *            The user the activity belongs to
	 * @param activityType
	 *            The type of the activity
	 */
	public UserActivityRequest(String baseUrl, String userId, MIActivityType activityType) {
		this.baseUrl = baseUrl;
		this.userId = userId;
		this.activityType = activityType;
	}

	@Override
	public int getRequestId() {
		return 200060;
	}

	@Override
	public String getUrl(Context context) {
		// baseUrl must end where the user id belongs, because userId is appended directly. For
		// example, baseUrl "base?uid=", userId "9" and a type whose toString is "OPEN" give
		// "base?uid=9&act=open".
		String url = userId + "&act=" + activityType.toString().toLowerCase();
		return baseUrl + url;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String getPostData() {
		// Form-encoded body with unescaped values; the example above posts
		// "type=MI&user_id=9&act=open".
		return "type=MI&user_id=" + userId + "&act=" + activityType.toString().toLowerCase();
	}

	@Override
	public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException, ServerException, AuthException {
		Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
		Map<String, Object> parsedResponse = new HashMap<String, Object>();

		// Outside the try, so an interrupt reaches the caller as AuthException, not NetworkCheck.
		if (Thread.currentThread().isInterrupted())
			throw new AuthException();

		try {
			// An empty body is a valid reply with no account entry. A null body throws here and
			// becomes NetworkCheck.
			if(! response.responseBody.equalsIgnoreCase("")) {
				parsedResponse.put("response_key_user_state", gson.fromJson(response.responseBody, MIUserAccount.class));
			}
			// Echoed even when no account was parsed, so callers can tell which activity the reply
			// belongs to.
			parsedResponse.put("response_key_type", activityType);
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
