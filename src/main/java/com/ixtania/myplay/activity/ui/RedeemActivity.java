/*
 * Hosts a RedeemFragment, whose argument_redeem value is -1, and reports the app moving to the
 * background in onPause and back to the foreground in onResume. The toolbar title is set again on
 * each start.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ui.fragments.RedeemFragment;

public class RedeemActivity extends SecondaryActivity {

    public void showRedeemFragment(Bundle bundle) {
        RedeemFragment redeem = new RedeemFragment();

        redeem.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Four animations are given for enter, exit, pop enter and pop exit; the pop pair applies
        // only if the transaction is later popped.
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter,
                R.anim.slide_left_exit, R.anim.slide_right_enter,
                R.anim.slide_right_exit);
        // add places the fragment in the container without removing anything already there, so
        // each call to showRedeemFragment stacks another instance.
        fragmentTransaction.add(R.id.main_fragmant_container, redeem);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must be called before any content is set, so it comes before both
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        initToolbar();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_redeem", -1);
        showRedeemFragment(bundle);
    }

    @Override
    protected void onPause() {
        IxtaniaApplication.onAppBackground();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The analytics session is started and the foreground is reported before super.onResume
        // runs.
        com.ixtania.myplay.activity.util.AnalyticsTracker.startSession(this);
        IxtaniaApplication.onAppForeground();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setToolbarTitle(getString(R.string.redeem_title));
    }
}
