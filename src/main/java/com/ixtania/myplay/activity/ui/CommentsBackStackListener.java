/*
 * Keeps CommentsActivity's screen in step with its fragment back stack. When the stack empties
 * after having had entries, the toolbar, its title and the comments list come back. Otherwise the
 * name of the top entry is used as a tag to find its fragment, and a CommentsPageFragment found
 * that way is marked active.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

class CommentsBackStackListener implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    final CommentsActivity activity;

    CommentsBackStackListener(CommentsActivity commentsActivity) {
        this.activity = commentsActivity;
    }

    @Override
    public void onBackStackChanged() {
        try {
            int count = this.activity.getSupportFragmentManager().getBackStackEntryCount();
            // lastBackStackCount holds the count from the previous change, and this branch returns
            // without updating it. If the stack is empty and was already empty, the lookup below
            // asks for entry -1, which throws and is logged by the catch.
            if (count == 0 && this.activity.lastBackStackCount > 0) {
                this.activity.findViewById(R.id.toolbar_actionbar).setVisibility(View.VISIBLE);
                this.activity.setToolbarTitle(this.activity.getResources().getString(R.string.comments_title), "");
                this.activity.showCommentsList();
                return;
            }
            String tag = this.activity.getSupportFragmentManager().getBackStackEntryAt(this.activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            AppLogger.log("test", "back stack name " + tag);
            Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A comments page on top is the active one, which takes the post's answer.
            if (fragment instanceof CommentsPageFragment) {
                ((CommentsPageFragment) fragment).setActive(true);
            }
            this.activity.lastBackStackCount = count;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
