/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.executor;

import android.content.Context;

/**
 * A piece of the SDK's background work, run by TaskManager.
 */
public abstract class SdkTask {

    protected final Context context;

    protected final TaskResult taskResult = new TaskResult();

    public SdkTask(Context context) {
        this.context = context;
    }

    public abstract TaskResult execute();

    public abstract boolean isSynchronous();

    public abstract String getTaskTag();
}
