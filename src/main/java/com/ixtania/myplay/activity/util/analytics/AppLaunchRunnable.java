package com.ixtania.myplay.activity.util.analytics;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.B;

final class AppLaunchRunnable implements Runnable {

    final B payload;

    AppLaunchRunnable(B payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("app_launch", payload);
    }
}
