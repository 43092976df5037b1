/*
 * Holds an event name and its key/value data behind two getters; the map passed in is stored as
 * is, not copied.
 */
package com.ixtania.myplay.activity.util.analytics;

import java.util.HashMap;

public class AnalyticsEvent {

    private String eventName;
    private HashMap eventData;


    public AnalyticsEvent(String eventName, HashMap<String, Object> eventData) {
        this.eventName = eventName;
        this.eventData = eventData;

    }

    public HashMap<String, Object> getEventData() {
        return eventData;
    }

    public String getEventName() {
        return eventName;
    }


}
