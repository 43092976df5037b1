/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.model;

/**
 * A scheduled job run by the SDK; jobCallback hears when its work is complete.
 */
public class JobParams {

    public final JobCallback jobCallback;

    public JobParams(JobCallback jobCallback) {
        this.jobCallback = jobCallback;
    }

    public interface JobCallback {
        void jobComplete(JobParams params);
    }
}
