/*
 * Click handler that starts LoginActivity for a result from the sign-in holder's owning activity,
 * with extras that mark the launch as coming from the end of the home page.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.ixtania.myplay.activity.ui.LoginActivity;

class LoginRedirectClickListener2 implements View.OnClickListener{
    final HomeListingAdapter7.SignInViewHolder holder;
    final HomeListingAdapter7 section;
    LoginRedirectClickListener2(HomeListingAdapter7.SignInViewHolder holderArg, HomeListingAdapter7 sectionArg) {
        holder=holderArg;
        section=sectionArg;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.owner.activity,
                LoginActivity.class);
        intent.putExtra("login_source", "Home Page End");
        intent.putExtra("argument_home_activity",
                "home_activity");
        intent.putExtra("flurry_source",
                "Home Page End");
        // Replaces any other flags and turns off the transition animation. The result returns to
        // that activity's onActivityResult with request code 1002.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        holder.owner.activity.startActivityForResult(intent,
                1002);
    }
}
