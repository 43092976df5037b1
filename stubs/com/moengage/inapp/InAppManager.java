/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp;

import com.moengage.inapp.listeners.InAppHandler;

public class InAppManager {

    private static final InAppManager instance = new InAppManager();

    private InAppHandler handler = new InAppHandler();

    public static InAppManager getInstance() {
        return instance;
    }

    public InAppHandler getHandler() {
        return handler;
    }

    /**
     * null restores the default handler.
     */
    public void setInAppHandler(InAppHandler handler) {
        this.handler = handler == null ? new InAppHandler() : handler;
    }
}
