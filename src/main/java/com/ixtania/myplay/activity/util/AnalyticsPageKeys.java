package com.ixtania.myplay.activity.util;

/**
 * Event names and keys of the upgrade and membership pages. toString returns the text that is
 * reported: the constant name with its words spaced, e.g. LoggedIn is "Logged In".
 */
public enum AnalyticsPageKeys {
    LoggedIn("Logged In"),
    Membership("Membership"),
    removeAdButton("remove Ad Button"),
    SourcePage("Source Page"),
    TapsOnUpgrade("Taps On Upgrade");

    private final String value;

    AnalyticsPageKeys(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
