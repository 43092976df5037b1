/*
 * Builds a StoreCheckJob for the "store_check_job" tag and returns null for any other tag, so the
 * job manager gets no job from this creator for other tags.
 */
package com.ixtania.myplay.activity.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class StoreCheckJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "store_check_job":
                return new StoreCheckJob();
            default:
                return null;
        }
    }
}
