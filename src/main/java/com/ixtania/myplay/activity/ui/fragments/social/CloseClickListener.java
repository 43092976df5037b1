/*
 * Click handler that casts the SocialFragment's content fragment to LeaderboardFragment and asks
 * it to resume its parent page.
 */
package com.ixtania.myplay.activity.ui.fragments.social;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SocialFragment container;

    CloseClickListener(SocialFragment container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        ((LeaderboardFragment) container.getContentFragment()).resumeParentPage();
    }
}
