/*
 * Runnable that moves the favorites pager to a fixed page index; any exception, such as an unset
 * pager, is logged and the page stays unchanged.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class TabSwitcher implements Runnable {

    final FavoritesFragment fragment;
    final int position;

    TabSwitcher(FavoritesFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            fragment.viewPager.setCurrentItem(position);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
