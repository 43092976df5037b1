package com.ixtania.myplay.activity.util;

import android.content.Context;

import com.ixtania.myplay.activity.util.analytics.AmplitudeUtils;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.HashMap;

/**
 * Short-coded app events ("PLC", "MPO", "VPO", "Free_Trial" ...), sent to Amplitude.
 */
public class AnalyticsTracker2 {

    static final String KEY_VALUE = "Value";

    public static void trackEvent(Context context, String name) {
        AmplitudeUtils.trackEvent(name);
    }

    /**
     * The event with one value, e.g. "VPO" with "Offline".
     */
    public static void trackEvent(Context context, String name, String value) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(KEY_VALUE, value);
        AmplitudeUtils.trackEventWithProperties(name, properties);
    }

    /**
     * A play of the given content.
     */
    public static void trackPlayEvent(Context context, String contentId) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(CommonAnalytics.contentId, contentId);
        AmplitudeUtils.trackEventWithProperties("Play", properties);
    }
}
