/*
 * Click handler that finishes the lyrics sharing activity, so the previous screen in the task
 * shows again.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class LyricsCloseClickListener implements View.OnClickListener {

    final ShareLyricsActivityNew activity;
    LyricsCloseClickListener(ShareLyricsActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
