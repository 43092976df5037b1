/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.pushamp;

import android.content.Context;

import com.moengage.pushamp.data.PushAmpDataManager;
import com.moengage.pushamp.data.local.PushAmpLocalStore;
import com.moengage.pushamp.data.remote.PushAmpRemoteRepository;

public class PushAmpManager {

    private static final PushAmpManager instance = new PushAmpManager();

    public static PushAmpManager getInstance() {
        return instance;
    }

    public PushAmpSession getSession(Context context) {
        return new PushAmpSession(new PushAmpDataManager(new PushAmpLocalStore(context),
                new PushAmpRemoteRepository()));
    }
}
