/*
 * Click handler for AboutFragment. It tells AdManager the user is leaving the app, then opens
 * fragment.facebookUrl with an ACTION_VIEW intent.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixtania.myplay.activity.ads.AdManager;

class OpenLinkClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    OpenLinkClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(fragment.getActivity()).onLeaveApp();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fragment.facebookUrl));
        fragment.startActivity(intent);
    }
}
