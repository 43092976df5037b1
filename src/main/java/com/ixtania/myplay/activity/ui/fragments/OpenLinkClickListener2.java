/*
 * On click, tells AdManager the user is leaving the app, then opens the fragment's googleUrl with
 * an ACTION_VIEW intent started from the fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixtania.myplay.activity.ads.AdManager;

class OpenLinkClickListener2 implements View.OnClickListener {
    final AboutFragment fragment;

    OpenLinkClickListener2(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(fragment.getActivity()).onLeaveApp();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fragment.googleUrl));
        fragment.startActivity(intent);
    }

}
