/*
 * Turns an EventParams and an AppInfo into a single JSON string and inserts it into the events
 * table together with its creation time in seconds. EventQueue later reads that data column as the
 * request body and uses created_on to decide which rows have expired. The "os" field is always the
 * constant "ANDROID".
 */
package app.event.tracking;

import app.database.Database;
import app.database.statement.InsertStatement;
import app.json.JsonUtils;

import org.json.JSONObject;

//EVENT_ANALYTICS

final class EventRecorder {

    /**
     * Fields come from AppInfo, except that "type" holds the protocol version "5", "property"
     * holds the query string of the params, and "ts" holds the current time in seconds, taken at
     * build time.
     */
    private String buildJson(EventParams params, AppInfo info) {
        JSONObject root = new JSONObject();

        JsonUtils.putString(root, "did", info.getDeviceId());
        JsonUtils.putString(root, "app_key", info.getAppKey());
        JsonUtils.putString(root, "aff_id", info.getAffId());
        JsonUtils.putString(root, "service_id", info.getServiceId());
        JsonUtils.putString(root, "ad_id", info.getAdId());
        JsonUtils.putString(root, "uid", info.getUid());
        JsonUtils.putString(root, "uname", info.getUserName());
        JsonUtils.putString(root, "utype", info.getUserType());
        JsonUtils.putInt(root, "vc", info.getVersionCode());
        JsonUtils.putString(root, "vn", info.getVersionName());
        JsonUtils.putInt(root, "sdkv", info.getSdkVersion());
        JsonUtils.putString(root, "os", "ANDROID");
        JsonUtils.putString(root, "osv", info.getOsVersion());
        JsonUtils.putString(root, "nwk", info.getNetwork());
        JsonUtils.putString(root, "nwk_bnd", info.getNetworkBinding());
        JsonUtils.putString(root, "nwk_crr", info.getNetworkCarrier());
        JsonUtils.putString(root, "type", params.getProtocolVersion());
        JsonUtils.putString(root, "etime", params.getAgent());
        JsonUtils.putString(root, "event", params.getDeviceId());
        JsonUtils.putString(root, "property", params.toQueryString());
        JsonUtils.putLong(root, "ts", JsonUtils.TimeUtils.nowInSeconds());

        return root.toString();
    }

    /**
     * Returns the id that Database.insert returns, or -1 when no JSON was built; EventTracker
     * treats only a positive id as a stored event.
     */
    long insertEvent(EventParams params, AppInfo info) {

        String data = buildJson(params, info);

        if (data != null) {

            InsertStatement insert = new InsertStatement("events");
            insert.put("data", data);
            insert.put("created_on", JsonUtils.TimeUtils.nowInSeconds());
            return Database.getInstance().insert(insert);
        }

        return -1;
    }
}
