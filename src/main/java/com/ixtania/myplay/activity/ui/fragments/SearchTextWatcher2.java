/*
 * Switches a detail fragment's search state on while its search field holds text and off when it
 * empties.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {

   private boolean initialized;

   final DetailFragment fragment;

   SearchTextWatcher2(DetailFragment fragment) {
      this.fragment = fragment;
      this.initialized = true;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The field's length is read instead of the callback's text, so the state follows the field
      // itself.
      if (fragment.searchField.length() > 0) {

         fragment.updateSearchState(true);
      } else {

         fragment.updateSearchState(false);
      }
   }
}
