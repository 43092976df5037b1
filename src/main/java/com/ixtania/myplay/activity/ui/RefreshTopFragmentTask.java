/*
 * Refreshes the last fragment in the activity's fragment manager list when it is a
 * RefreshableFragment.
 */
package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.fragments.common.RefreshableFragment;

import java.util.List;

class RefreshTopFragmentTask implements Runnable {
    final CommentsPageFragment pageFragment;

    RefreshTopFragmentTask(CommentsPageFragment commentsPageFragment) {
        this.pageFragment = commentsPageFragment;
    }

    @Override
    public void run() {
        try {
            // An empty list skips the refresh. If the page fragment is detached, getActivity is
            // null and the exception is caught and printed, as is any exception thrown by refresh.
            List<Fragment> fragments = this.pageFragment.getActivity().getSupportFragmentManager().getFragments();
            if (fragments.size() > 0) {
                Fragment fragment = fragments.get(fragments.size() - 1);
                if (fragment instanceof RefreshableFragment) {
                    ((RefreshableFragment) fragment).refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
