/*
 * Holds app, device, user and network attributes read once from a parameter map keyed by short
 * codes, such as "did" or "nwk_crr". EventRecorder reads them through the package-private getters
 * when it builds the JSON stored for each event. No setter exists, so the values fixed in the
 * constructor stay for the object's life.
 */
package app.event.tracking;

import java.util.Map;

//EVENT_ANALYTICS

public final class AppInfo {
    private String adId, affId, appKey, serviceId, deviceId, networkCarrier, osVersion,
            uid, uname, utype, networkBinding, network, versionName;

    private int versionCode, sdkVersion;

    /**
     * Each key is cast to its expected type, so a value of another type throws ClassCastException;
     * "vc" and "sdkv" are unboxed into ints and must be present, while missing string keys just
     * leave the field null.
     */
    public AppInfo(Map<String, Object> params) {
        deviceId = (String) params.get("did");
        adId = (String) params.get("ad_id");
        appKey = (String) params.get("app_key");
        serviceId = (String) params.get("service_id");
        affId = (String) params.get("aff_id");
        uid = (String) params.get("uid");
        uname = (String) params.get("uname");
        utype = (String) params.get("utype");
        osVersion = (String) params.get("osv");
        versionCode = (Integer) params.get("vc");
        versionName = (String) params.get("vn");
        network = (String) params.get("nwk");
        networkBinding = (String) params.get("nwk_bnd");
        networkCarrier = (String) params.get("nwk_crr");
        sdkVersion = (Integer) params.get("sdkv");
    }

    String getAdId() {
        return adId;
    }

    String getAffId() {
        return affId;
    }

    String getAppKey() {
        return appKey;
    }

    int getVersionCode() {
        return versionCode;
    }

    String getVersionName() {
        return versionName;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getNetworkBinding() {
        return networkBinding;
    }

    String getNetworkCarrier() {
        return networkCarrier;
    }

    String getNetwork() {
        return network;
    }

    String getOsVersion() {
        return osVersion;
    }

    int getSdkVersion() {
        return sdkVersion;
    }

    String getServiceId() {
        return serviceId;
    }

    String getUid() {
        return uid;
    }

    String getUserName() {
        return uname;
    }

    String getUserType() {
        return utype;
    }
}
