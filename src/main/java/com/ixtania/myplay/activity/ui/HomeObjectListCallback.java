package com.ixtania.myplay.activity.ui;

import java.util.List;

/**
 * Binds a HomeActivity to an untyped data object, a raw List of items and a position in that list.
 * The list reference is stored as passed rather than copied.
 */
class HomeObjectListCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final Object data;
    final List items;
    final int position;

    HomeObjectListCallback(HomeActivity activity, Object data, List items, int position) {
        this.activity = activity;
        this.data = data;
        this.items = items;
        this.position = position;
    }
}
