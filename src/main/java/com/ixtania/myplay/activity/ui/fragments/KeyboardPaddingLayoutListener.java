/*
 * Global-layout listener that keeps the fragment's padding view padded at the bottom by the
 * current keyboard height, so content can sit above the keyboard.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.ixtania.myplay.activity.util.AppUtils;

class KeyboardPaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Last bottom padding applied; the constructor sets it to -1 so the first pass differs from
     * any height of zero or more.
     */
    private int lastPadding;
    final MediaDetailsFragment fragment;

    KeyboardPaddingLayoutListener(MediaDetailsFragment fragment) {
        this.fragment = fragment;
        lastPadding = -1;
    }

    @Override
    public void onGlobalLayout() {
        int paddingBottom = AppUtils.getKeyboardHeight((Context) fragment.getActivity());
        // Skipping unchanged heights avoids calling setPadding, which requests another layout, on
        // every pass.
        if(fragment.paddingView!=null && (paddingBottom!=lastPadding) ) {
            fragment.paddingView.setPadding(0, 0, 0, paddingBottom);
            lastPadding=paddingBottom;
        }
    }
}
