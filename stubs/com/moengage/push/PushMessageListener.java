/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.push;

/**
 * The app's listener of the SDK's push messages.
 */
public class PushMessageListener {
}
