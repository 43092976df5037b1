/*
 * Sets the cast route button in the given action provider to the white color resource.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteActionProvider;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteButton;

class LinearTvCastColorTask implements Runnable {
    final LinearTvActivity activity;
    final CustomMediaRouteActionProvider provider;

    LinearTvCastColorTask(LinearTvActivity linearTvActivity, CustomMediaRouteActionProvider customMediaRouteActionProvider) {
        this.activity = linearTvActivity;
        this.provider = customMediaRouteActionProvider;
    }

    @Override
    public void run() {
        CustomMediaRouteActionProvider customMediaRouteActionProvider = this.provider;
        // Returns without effect when the provider or its button is null. A non-null button must
        // be a CustomMediaRouteButton or the cast throws, and R.color.white is passed as a
        // resource id.
        if (customMediaRouteActionProvider != null && customMediaRouteActionProvider.getMediaRouteButton() != null) {
            ((CustomMediaRouteButton) this.provider.getMediaRouteButton()).setColor(R.color.white);
        }
    }
}
