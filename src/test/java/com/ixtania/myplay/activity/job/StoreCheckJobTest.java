/*
 * Runs under the test application so that the evernote JobManager instance is available to
 * schedule with. Scheduling twice must leave a single request under the tag "store_check_job",
 * with the stated interval and network rule. The creator must map that same tag to a
 * StoreCheckJob.
 */
package com.ixtania.myplay.activity.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.ixtania.myplay.activity.TestIxtaniaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The store check is scheduled at app start as one periodic job (every six hours, on a connected
 * network); scheduling again adds no second one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestIxtaniaApplication.class)
public class StoreCheckJobTest {

    @Test
    public void storeCheckIsScheduledOnceEverySixHours() {
        // The second call must keep or replace the first request rather than add another one
        // beside it.
        StoreCheckJob.scheduleStoreCheckJob();
        StoreCheckJob.scheduleStoreCheckJob();

        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag("store_check_job");
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        assertTrue(request.isPeriodic());
        assertEquals(TimeUnit.HOURS.toMillis(6), request.getIntervalMs());
        assertEquals(JobRequest.NetworkType.CONNECTED, request.requiredNetworkType());
        // The JobManager builds the job through this creator, so the tag must map to a
        // StoreCheckJob for the scheduled request to run.
        assertTrue(new StoreCheckJobCreator().create("store_check_job") instanceof StoreCheckJob);
    }
}
