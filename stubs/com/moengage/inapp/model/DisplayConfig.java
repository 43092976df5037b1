/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model;

public class DisplayConfig {

    public final boolean closeOnTouch;

    public final long autoDismissInterval;

    public final boolean dismissOnBackPress;

    public DisplayConfig(boolean closeOnTouch, long autoDismissInterval, boolean dismissOnBackPress) {
        this.closeOnTouch = closeOnTouch;
        this.autoDismissInterval = autoDismissInterval;
        this.dismissOnBackPress = dismissOnBackPress;
    }
}
