/*
 * Resizes the search suggestion drop-down each time the observed view is laid out. The width is
 * the display width minus the anchor's left edge and the drop-down offset, taken once for each
 * side. The height is half the display height minus the status bar.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.ixtania.myplay.activity.util.AppUtils;

class SearchDropDownLayoutListener implements View.OnLayoutChangeListener {

    final OptionsFragment owner;
    final View anchorView;
    final SearchView.SearchAutoComplete autoCompleteView;

    SearchDropDownLayoutListener(OptionsFragment owner, View anchorView, SearchView.SearchAutoComplete autoCompleteView) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.autoCompleteView = autoCompleteView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Skipped when the fragment is detached, because the window manager and status bar height
        // both come from the activity.
        if (owner.getActivity() != null) {
            try {
                int[] positions = new int[2];
                anchorView.getLocationOnScreen(positions);
                int leftMargin = positions[0] + autoCompleteView.getDropDownHorizontalOffset();
                Rect displayFrame = new Rect();
                owner.getActivity()
                        .getWindowManager()
                        .getDefaultDisplay()
                        .getRectSize(displayFrame);
                int width = displayFrame.width();
                int displayHeight = displayFrame.height();
                // Subtracting the left margin twice leaves a gap of that size on each side; a 1080
                // px display with the anchor at 40 px and offset 0, for example, gives 1000 px.
                autoCompleteView.setDropDownWidth(width - leftMargin - leftMargin);
                // A 1920 px tall display with a 60 px status bar, for example, gives a 900 px tall
                // list.
                autoCompleteView.setDropDownHeight((displayHeight / 2) - AppUtils.getStatusBarHeight((Context) owner.getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
