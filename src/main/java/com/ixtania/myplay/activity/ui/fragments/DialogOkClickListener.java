/*
 * Dialog button listener that forwards a click to the tab fragment's confirm handler, whichever
 * button was pressed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogOkClickListener implements DialogInterface.OnClickListener {

   final TabFragment fragment;

   DialogOkClickListener(TabFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {

      fragment.onDialogConfirmed();
   }
}
