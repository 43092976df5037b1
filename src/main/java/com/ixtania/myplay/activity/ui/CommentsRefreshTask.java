/*
 * Runs CommentsActivity.loadComments and then updateViews, in that order, on whatever thread runs
 * it.
 */
package com.ixtania.myplay.activity.ui;

class CommentsRefreshTask implements Runnable {
    final CommentsActivity activity;

    CommentsRefreshTask(CommentsActivity commentsActivity) {
        this.activity = commentsActivity;
    }

    @Override
    public void run() {
        this.activity.loadComments();
        this.activity.updateViews();
    }
}
