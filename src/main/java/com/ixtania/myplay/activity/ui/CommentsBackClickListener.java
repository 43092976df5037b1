/*
 * Routes a click on the view it is attached to into CommentsActivity.onBackPressed, giving that
 * view the same effect as the back key.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class CommentsBackClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    CommentsBackClickListener(CommentsActivity commentsActivity) {
        this.activity = commentsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
