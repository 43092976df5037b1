/*
 * Bridges PlayerService error callbacks to the PlayerBarFragment. Each call wraps the progress and
 * title in a ProgressUpdateTask and runs it on the activity's UI thread. A missing activity throws
 * inside the try, and that exception is logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;

import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;

class ErrorUiListener implements PlayerService.ErrorListener {
    final PlayerBarFragment fragment;

    ErrorUiListener(PlayerBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final int progress, final String title) {
        try {
            final Activity activity = fragment.getActivity();
            activity.runOnUiThread(new ProgressUpdateTask(this, title, progress));
        } catch (Exception e) {
            AppLogger.error(ErrorUiListener.class.getName() + ":535", e.toString());
            e.printStackTrace();

        }

    }
}
