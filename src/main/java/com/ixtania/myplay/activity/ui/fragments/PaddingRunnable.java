/*
 * Applies a top padding to a home screen layout, sizes a view to the fragment's slider height when
 * positive, then makes the layout visible.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class PaddingRunnable implements Runnable {

   final LinearLayout layout;

   final int topPadding;

   final HomeContentFragment fragment;

   final View view;

   PaddingRunnable(HomeContentFragment fragment, LinearLayout layout, int topPadding, View view) {
      this.fragment = fragment;
      this.layout = layout;
      this.topPadding = topPadding;
      this.view = view;
   }

   @Override
   public void run() {
      layout.setPadding(0, topPadding, 0, 0);
      // A slider height of zero or less leaves the view's height unchanged.
      if (fragment.sliderHeight > 0) {
         ViewGroup.LayoutParams params = view.getLayoutParams();
         params.height = fragment.sliderHeight;
      }
      layout.setVisibility(View.VISIBLE);
   }
}
