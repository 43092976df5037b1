package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixtania.myplay.activity.IxtaniaApplication;

import java.util.Locale;

/**
 * Facts about the device the app runs on: whether the app came preinstalled by the maker, which
 * known model it is, and whether the user lets the screen rotate.
 */
public final class DeviceUtils {

    /** Device models the app treats specially. */
    public enum DeviceType {
        MOTOE4PLUS, OTHER
    }

    private DeviceUtils() {
    }

    /** Whether the app is preinstalled on the system image (an OEM build), not user-installed. */
    public static boolean isOemDevice() {
        Context context = IxtaniaApplication.getInstance();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /** The query parameter naming the app (by its package) to the server, e.g. "&host=com.x.y". */
    public static String getHostKey(String packageName) {
        return "&host=" + IxtaniaApplication.urlEncode(packageName);
    }

    /** The model, from its name with case, spaces and punctuation ignored ("Moto E (4) Plus"). */
    public static DeviceType getDeviceType() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        if (model.equals("motoe4plus")) {
            return DeviceType.MOTOE4PLUS;
        }
        return DeviceType.OTHER;
    }

    /** Whether the system setting "auto-rotate screen" is on. */
    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
