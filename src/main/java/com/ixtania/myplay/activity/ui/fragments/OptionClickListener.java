package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final AboutFragment presenter;

    OptionClickListener(AboutFragment aboutFragment) {
        presenter = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        AboutFragment presenter = this.presenter;
        // The clicked view is ignored; every click passes termsUrl.
        presenter.setActivityTitle(presenter.termsUrl);
    }
}
