package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.LoginFragment;

class LoginTermsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTermsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login continues only once LoginFragment.termsAccepted is set. The acceptance is saved to
        // preferences before continueLogin runs.
        if (!LoginFragment.termsAccepted) {
            com.ixtania.myplay.activity.util.AppUtils.showMessage(activity,
                activity.getString(R.string.txt_error_msg_terms));
        } else {
            activity.preferences.setTermsAccepted(true);
            activity.continueLogin();
        }
    }
}
