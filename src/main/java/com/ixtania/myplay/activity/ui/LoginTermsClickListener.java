package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.view.View;

class LoginTermsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTermsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The terms are accepted on ActivityTermsOfUse, whose result continues the login.
        activity.startActivityForResult(new Intent(activity, ActivityTermsOfUse.class), LoginActivity.REQUEST_TERMS);
    }
}
