/*
 * Launches the login screen from the sign-in row at the end of the home listing. It tags the
 * source as the home page end and expects a result under request code 1002 in the adapter's
 * activity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.ixtania.myplay.activity.ui.LoginActivity;

class SignInClickListener implements View.OnClickListener {
    final HomeListingAdapter5.SignInViewHolder holder;
    final HomeListingAdapter5 adapter;

    SignInClickListener(HomeListingAdapter5.SignInViewHolder holder, HomeListingAdapter5 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                LoginActivity.class);
        intent.putExtra(
                "login_source",
                "Home Page End");
        intent.putExtra("argument_home_activity",
                "home_activity");

        intent.putExtra(
                "flurry_source",
                "Home Page End");
        // Opens the login screen without a transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The result comes back to the adapter's activity, which must match request code 1002 to
        // recognise it.
        adapter.activity.startActivityForResult(
                intent,
                1002);
    }
}
