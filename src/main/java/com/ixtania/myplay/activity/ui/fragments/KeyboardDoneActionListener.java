/*
 * Editor action listener for a downloads fragment's text field that hides the soft keyboard when
 * the search action is pressed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtania.myplay.activity.util.AppUtils;

class KeyboardDoneActionListener implements TextView.OnEditorActionListener {

   final DownloadsBaseFragment fragment;

   KeyboardDoneActionListener(DownloadsBaseFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (fragment.getActivity() != null) {
         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideKeyboard(fragment.getActivity());
            return true;
         }
      }
      // Returning false lets the field run its default handling for other actions or when the
      // fragment is detached.
      return false;
   }
}
