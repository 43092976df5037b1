/*
 * Sends a GET that sets the auto-renewal flag of one order, then reads the confirmed flag and
 * order id back from the JSON reply. parseResponse writes the flag to AppPreferences only when the
 * reply's order id matches the stored one. It returns both values in a map, which is empty for a
 * missing, empty or malformed reply.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRenewalRequest extends ApiRequest {

    private final Context context;
    private final String orderId;
    private final String autoRenew;
    private final String baseUrl;

    /**
     * Constructor to initialize the required values to perform the request
     * correctly.
     *
     * @param context
     * @param baseUrl
     *            The base URL of the renewal service
     * @param orderId
     *            The order ID
     * @param autoRenew
     *            The auto-renewal value to set
     */

    public AutoRenewalRequest(Context context, String baseUrl, String orderId, String autoRenew) {

        this.context = context;
        this.baseUrl = baseUrl;
        this.orderId = orderId;
        this.autoRenew = autoRenew;
    }

    @Override
    public int getRequestId() {
        return 200066;
    }

    @Override
    public String getUrl(Context context) {
        // Values are joined without encoding. For example, baseUrl "base", orderId "A1" and
        // autoRenew "1" give
        // "base/renewal/manage_autorenewal.php?order_id=A1&auto_renewal=1&otype=s".
        return baseUrl + "/renewal/manage_autorenewal.php?order_id=" + orderId
                + "&auto_renewal=" + autoRenew + "&otype=s";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException, ServerException, AuthException {
        int auto_renew;
        String order_id;
        Map<String, Object> parsedResponse = new HashMap<>();
        if (response == null)
            return parsedResponse;

        String jsonResponse = response.responseBody;
        if (TextUtils.isEmpty(jsonResponse))
            return parsedResponse;

        try {
            // Expects {"response":{"auto_renew":<int>,"order_id":<string>}}. A missing key throws
            // JSONException before anything is stored or put into the map.
            JSONObject resultJsonObject = new JSONObject(jsonResponse)
                    .getJSONObject("response");

            auto_renew = resultJsonObject.getInt("auto_renew");
            order_id = resultJsonObject.getString("order_id");

            AppPreferences pref = AppPreferences.getInstance(context);
            // A reply for another order leaves preferences untouched. An auto_renew of 1 turns
            // renewal on, and any other number turns it off.
            if (pref.getOrderId().equals(order_id))
                pref.setAutoRenewal(auto_renew == 1);

            parsedResponse.put("auto_renew", auto_renew);
            parsedResponse.put("order_id", order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedResponse;
    }

    @Override
    public String getCacheKey() {
        // The order id alone is the cache key, so two requests for the same order with different
        // autoRenew values share one key.
        return orderId;
    }
}
