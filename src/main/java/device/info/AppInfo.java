/*
 * Holds the app's configuration values passed in by the caller together with the version name and
 * code read from the package manager at construction; only the aff id can change afterwards.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageManager;

import app.errors.ErrorHandler;

/**
 * App specific info like app key, service id, aff id, vc and vn.
 */
final class AppInfo {
    private String appKey;
    private String affId;
    private String versionName;
    private String baseUrl;
    private String serviceId;

    private int versionCode;

    /**
     * Reads both version values for the running package; if the package lookup fails they fall
     * back to "0.0" and 0 and the exception is logged instead of thrown.
     */
    AppInfo(Context context, String key, String service, String affId, String baseUrl) {
        this.appKey = key;
        this.serviceId = service;
        this.affId = affId;
        this.baseUrl = baseUrl;

        String pkgName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "0.0";
            versionCode = 0;
            ErrorHandler.getInstance().logException(e);
        }
    }

    /**
     * Overrides the aff id given at construction.
     */
    void setAffId(String id) {
        affId = id;
    }

    String getBaseUrl() { return baseUrl; }

    String getAppKey() {
        return appKey;
    }

    String getServiceId() {
        return serviceId;
    }

    int getVersionCode() {
        return versionCode;
    }

    String getVersionName() {
        return versionName;
    }

    String getAffId() {
        return affId;
    }
}
