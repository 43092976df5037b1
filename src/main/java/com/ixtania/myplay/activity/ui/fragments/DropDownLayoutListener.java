/*
 * Resizes a search view's suggestion drop-down each time the watched view is laid out again,
 * working from the anchor's screen position and the display size.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.ixtania.myplay.activity.util.AppUtils;

class DropDownLayoutListener implements View.OnLayoutChangeListener {

    final OptionsFragment fragment;
    final View anchor;
    final SearchView.SearchAutoComplete autoComplete;
    DropDownLayoutListener(OptionsFragment search, View anch, SearchView.SearchAutoComplete ac) {
        this.fragment=search;
        this.anchor=anch;
        this.autoComplete=ac;
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] loc=new int[2];
        anchor.getLocationOnScreen(loc);
        int start=loc[0]+autoComplete.getDropDownHorizontalOffset();
        Rect r=new Rect();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getRectSize(r);
        int w=r.width();
        // The same margin is left on both sides: with the anchor at x=40, offset 8 and a 1080-px
        // display, start is 48 and the width is 1080-96=984.
        this.autoComplete.setDropDownWidth(w-(start*2));
        // The height is half the display height minus the status bar, e.g. 1920/2-72 = 888.
        autoComplete.setDropDownHeight(r.height()/2- AppUtils.getStatusBarHeight(fragment.getActivity()));
    }

}
