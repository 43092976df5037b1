/*
 * Calls CommentsPageFragment.onCloseClick on a click, but only while the fragment is attached. A
 * detached fragment returns null from getActivity, and the click is ignored.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class FragmentActivityClickListener implements View.OnClickListener {
    final CommentsPageFragment fragment;

    FragmentActivityClickListener(CommentsPageFragment commentsPageFragment) {
        this.fragment = commentsPageFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            this.fragment.onCloseClick();
        }
    }
}
