package com.ixtania.myplay.activity.ui;

import java.util.ArrayList;

/**
 * Binds a HomeActivity to a raw ArrayList and a position in it. The list reference is kept as
 * passed rather than copied.
 */
class HomeQueueCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final ArrayList list;
    final int position;

    HomeQueueCallback(HomeActivity activity, ArrayList list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }
}
