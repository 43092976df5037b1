package com.ixtania.myplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.cast.framework.CastOptions;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.CastOptionsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build pipeline: the manifest, its Application, R and the resource APK reach the running app. */
@RunWith(RobolectricTestRunner.class)
public class AppBuildTest {

    @Test
    public void manifestApplicationAndResourcesReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IxtaniaApplication);
        assertEquals("com.ixtania.myplay.activity", app.getPackageName());
        assertTrue(app.getApplicationInfo().targetSdkVersion <= 34);
        // The Cast options read the receiver id from the app's resources through R.
        CastOptions options = new CastOptionsProvider().getCastOptions(app);
        assertFalse(options.getReceiverApplicationId().isEmpty());
        assertEquals(app.getString(R.string.crome_cast_app_id), options.getReceiverApplicationId());
    }
}
