/*
 * Implements MainActivity.ActivityListener while holding the CommentsPageFragment it was built
 * for, and declares no methods of its own.
 */
package com.ixtania.myplay.activity.ui;

class MainActivityListenerAdapter implements MainActivity.ActivityListener {
    final CommentsPageFragment fragment;

    MainActivityListenerAdapter(CommentsPageFragment commentsPageFragment) {
        this.fragment = commentsPageFragment;
    }
}
