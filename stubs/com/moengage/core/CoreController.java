/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.content.Context;

public class CoreController {

    private static CoreController instance;

    private final TokenManager tokenManager = new TokenManager();

    private CoreController() {
    }

    public static synchronized CoreController getInstance(Context context) {
        if (instance == null) {
            instance = new CoreController();
        }
        return instance;
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }
}
