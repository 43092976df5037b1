/*
 * Count-down timer that, when it finishes, removes a BadgeCoinsNotificationFragment through the
 * activity held in the static activityRef. It then either notifies the fragment's listener or
 * finishes the fragment's activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

class FragmentRemovalTimer extends CountDownTimer {
    final BadgeCoinsNotificationFragment badgesFragment;

    FragmentRemovalTimer(BadgeCoinsNotificationFragment badgesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.badgesFragment = badgesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        cancel();
        FragmentManager fragmentManager = null;
        try {
            // The fragment is removed only while the referenced activity exists and is not
            // finishing. commitAllowingStateLoss lets this run even after state has been saved,
            // and transaction errors are swallowed so the dismissal below still runs.
            if (!(BadgeCoinsNotificationFragment.activityRef.get() == null || BadgeCoinsNotificationFragment.activityRef.get().isFinishing())) {
                fragmentManager = BadgeCoinsNotificationFragment.activityRef.get().getSupportFragmentManager();
                fragmentManager.popBackStack();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this.badgesFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
        // Types 3 and 4 with a listener go to onDismiss; every other case finishes the activity if
        // one is attached.
        if (this.badgesFragment.listener != null && (this.badgesFragment.badgesAndCoins.getType() == 3 || this.badgesFragment.badgesAndCoins.getType() == 4)) {
            this.badgesFragment.listener.onDismiss();
        } else if (this.badgesFragment.getActivity() != null) {
            this.badgesFragment.getActivity().finish();
        }
    }
}
