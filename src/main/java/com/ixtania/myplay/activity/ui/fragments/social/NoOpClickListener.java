/*
 * Click handler that ignores every click; its SocialFragment reference is stored but never read.
 */
package com.ixtania.myplay.activity.ui.fragments.social;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SocialFragment container;

    NoOpClickListener(SocialFragment container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        //No OPERATION
    }
}
