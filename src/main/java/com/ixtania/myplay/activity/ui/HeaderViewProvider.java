package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * A screen with a header that moves with the scrolling of its content.
 */
public interface HeaderViewProvider {

    /** The header view, or null when there is none. */
    View getHeaderView();
}
