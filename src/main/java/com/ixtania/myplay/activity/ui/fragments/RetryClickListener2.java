/*
 * Click listener that calls PodcastLandingFragment's onBackPressed on each click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final PodcastLandingFragment fragment;

    RetryClickListener2(PodcastLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
