/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.push;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private PushMessageListener messageListener;

    public static PushManager getInstance() {
        return instance;
    }

    public void setMessageListener(PushMessageListener listener) {
        messageListener = listener;
    }

    public PushMessageListener getMessageListener() {
        return messageListener;
    }
}
