/*
 * Turns the campaign sync response into a CampaignSyncResult. A failed call or any exception
 * outside a single campaign gives success false. A missing body or missing messagesInfo gives
 * success with no campaigns. Otherwise each element's data object becomes a string map tagged with
 * its push source and the response-wide on_app_open flag.
 */
package com.moengage.pushamp.data.remote;

import com.moengage.core.Logger;
import com.moengage.core.ResponseUtils;
import com.moengage.core.rest.Response;
import com.moengage.pushamp.data.model.CampaignSyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class PushAmpResponseParser {

    private static String messagesKey = "messagesInfo";
    private static String appOpenKey = "on_app_open";
    private static String dataKey = "data";

    CampaignSyncResult parseSyncResponse(Response response) {
        try {
            // A failed response returns before the body is touched; the null check only guards the
            // error-message log.
            if (!ResponseUtils.isSuccessful(response)) {
                Logger.error("PushAmp_ResponseParser parseSyncResponse() : Sync Failed.");
                if (response != null) {
                    Logger.error("PushAmp_ResponseParser parseSyncResponse() : Error Message: " + response.errorMessage);
                }
                return new CampaignSyncResult(false);
            }
            if (response.responseBody == null) {
                Logger.verbose("PushAmp_ResponseParser parseSyncResponse() :  No response campaigns to show.");
                return new CampaignSyncResult(true);
            }
            JSONObject json = new JSONObject(response.responseBody);
            // The flag is read once from the top-level response and copied into every campaign. It
            // defaults to false when absent.
            final boolean isFromAppOpen = json.optBoolean(appOpenKey, false);
            if (!json.has(messagesKey)) {
                return new CampaignSyncResult(true);
            }
            JSONArray messagesJsonArray = json.getJSONArray(messagesKey);
            List<Map<String, String>> campaigns = new ArrayList<>();

            for (int i = 0; i < messagesJsonArray.length(); i++) {
                // An element that is not a JSON object throws here, and the outer catch turns the
                // whole sync into a failure.
                JSONObject messageJson = messagesJsonArray.getJSONObject(i);
                Map<String, String> campaign = this.parseCampaign(messageJson, isFromAppOpen);
                if (campaign != null) {
                    campaigns.add(campaign);
                }
            }
            return new CampaignSyncResult(true, campaigns);
        } catch (Exception e) {
            Logger.severe("PushAmp_ResponseParser parseSyncResponse() : Exception ", e);
        }
        return new CampaignSyncResult(false);
    }

    /**
     * Returns null when the element has no data key or its data cannot be read, so only that
     * campaign is dropped. For example, [{"data":{"a":"1"}},{"x":1}] yields one campaign: a=1,
     * moe_push_source=remote_inbox and from_appOpen set from the response flag.
     */
    private Map<String, String> parseCampaign(JSONObject json, boolean isFromAppOpen) {
        try {
            if (!json.has(dataKey)) {
                return null;
            }
            JSONObject pushObject = json.getJSONObject(dataKey);
            Map<String, String> campaignMap = jsonToMap(pushObject);
            if (campaignMap == null) {
                return null;
            }
            // The tags are put after the payload keys, so they overwrite any keys of the same name
            // in data.
            addSourceTag(campaignMap);
            addAppOpenFlag(campaignMap, isFromAppOpen);
            return campaignMap;
        } catch (JSONException e) {
            Logger.severe("PushAmp_ResponseParser jsonPayloadToMap() : Exception ", e);
        }
        return null;
    }

    private Map<String, String> jsonToMap(JSONObject jsonObject) throws JSONException {

        Map<String, String> payload = new HashMap<>(jsonObject.length());
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString coerces non-string JSON values to their text form, so numbers and nested
            // objects arrive as strings.
            payload.put(key, jsonObject.getString(key));
        }
        return payload;
    }

    private void addSourceTag(Map<String, String> messageMap) {
        messageMap.put("moe_push_source", "remote_inbox");
    }

    private void addAppOpenFlag(Map<String, String> messageMap, boolean isFromAppOpen) {
        messageMap.put("from_appOpen", Boolean.toString(isFromAppOpen));

    }
}
