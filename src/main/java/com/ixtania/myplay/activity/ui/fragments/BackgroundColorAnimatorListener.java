/*
 * Copies each animated color value onto a view's background as a ValueAnimator ticks.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

class BackgroundColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

   final FullMusicPlayerFragment fragment;

   final View view;

   BackgroundColorAnimatorListener(FullMusicPlayerFragment fragment, View view) {
      this.fragment = fragment;

      this.view = view;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      // The animator must yield Integer color values, or this cast throws.
      view.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
   }
}
