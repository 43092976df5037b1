/*
 * Forwards a click on any view to a stored image view, so that view's own click handling runs as
 * if it were tapped.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.ImageView;

class ImageViewClickProxy implements View.OnClickListener {

   final MediaDetailsFragment fragment;

   final ImageView imageView;

   ImageViewClickProxy(MediaDetailsFragment fragment, ImageView view) {
      this.fragment = fragment;
      this.imageView = view;
   }

   @Override
   public void onClick(View v) {
      imageView.performClick();
   }
}
