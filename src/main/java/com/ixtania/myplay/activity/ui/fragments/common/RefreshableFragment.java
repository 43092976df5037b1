package com.ixtania.myplay.activity.ui.fragments.common;

/** A screen that can reload its content when asked (e.g. after a comment was posted). */
public interface RefreshableFragment {
    void refresh();
}
