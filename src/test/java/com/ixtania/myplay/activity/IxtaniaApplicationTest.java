package com.ixtania.myplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch: the manifest's Application starts and schedules what nothing else starts. */
@RunWith(RobolectricTestRunner.class)
public class IxtaniaApplicationTest {

    @Test
    public void launchSchedulesTheStoreCheckOnce() {
        assertSame(RuntimeEnvironment.getApplication(), IxtaniaApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), IxtaniaApplication.getContext());
        assertFalse(JobManager.instance().getAllJobRequestsForTag("store_check_job").isEmpty());

        IxtaniaApplication.ensureInitialized();
        assertTrue(JobManager.instance().getAllJobRequestsForTag("store_check_job").size() == 1);
    }

    @Test
    public void visibilityFollowsForegroundAndBackground() {
        IxtaniaApplication.onAppForeground();
        assertTrue(IxtaniaApplication.isAppVisible());
        IxtaniaApplication.onAppBackground();
        assertFalse(IxtaniaApplication.isAppVisible());
    }
}
