/*
 * Editor listener for the downloads search field. On the search action, and only while the
 * fragment is attached, it hides the keyboard and consumes the action; it starts no search itself.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Editor action listener for the search text field.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final AbstractDownloadsFragment fragment;

    SearchEditorActionListener(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (fragment.getActivity() != null && actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideKeyboard(fragment.getActivity());
            return true;
        }
        // False leaves every other action, or any action while detached, to the default handling.
        return false;
    }
}
