/*
 * When run, sends an "app_launch" event with the stored attributes through the push library's
 * helper, obtained for the application context.
 */
package com.ixtania.myplay.activity.util.analytics;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.EventAttributes;

final class AppLaunchRunnable implements Runnable {

    final EventAttributes payload;

    AppLaunchRunnable(EventAttributes payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("app_launch", payload);
    }
}
