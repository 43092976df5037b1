package com.ixtania.myplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtania.music.songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build pipeline: the manifest, R and the resource APK reach the running app. */
@RunWith(RobolectricTestRunner.class)
public class AppBuildTest {

    @Test
    public void manifestAndResourcesReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ixtania.myplay.activity", app.getPackageName());
        assertEquals("MyPlay", app.getString(R.string.app_name));
        assertTrue(app.getApplicationInfo().targetSdkVersion <= 34);
    }
}
