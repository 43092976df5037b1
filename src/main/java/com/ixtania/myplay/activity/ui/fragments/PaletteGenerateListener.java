/*
 * Receives the colors extracted from an artwork palette and themes the media details screen with
 * one of them. It picks a swatch in a fixed order of preference and falls back to a resource
 * color. It paints the play button backgrounds in both headers with a rounded drawable of that
 * color. It then stores the color as the fragment's theme color for the sticky header background
 * and shadow. An error is logged and leaves any remaining steps undone.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

class PaletteGenerateListener implements Palette.PaletteAsyncListener {

   final MediaDetailsFragment fragment;

   PaletteGenerateListener(MediaDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onGenerated(Palette palette) {
      try {
         // Order of preference is dark vibrant, dark muted, muted, then light muted; the first
         // non-null swatch wins.
         Palette.Swatch swatch = palette.getDarkVibrantSwatch();
         if (swatch == null) {
            swatch = palette.getDarkMutedSwatch();
         }
         if (swatch == null) {
            swatch = palette.getMutedSwatch();
         }
         if (swatch == null) {
            swatch = palette.getLightMutedSwatch();
         }
         int intColor = 0;
         if (swatch == null) {
            intColor = fragment.getActivity().getResources().getColor(R.color.play_btn_color_detail);
         } else {
            intColor = swatch.getRgb();
         }

         // Both gradient stops are the same color, so the drawable is a solid fill, and a corner
         // radius of 1000 fully rounds the corners of any view smaller than that.
         GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{intColor, intColor});
         gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

         gradientDrawable.setGradientRadius(1000);

         gradientDrawable.setCornerRadius(1000);

         int versionCode = Build.VERSION.SDK_INT;
         RelativeLayout rlPlayBtn = (RelativeLayout) fragment.headerView.findViewById(R.id.rlPlayBtn);
         RelativeLayout rlPlayBtn_top = (RelativeLayout) fragment.stickyHeaderView.findViewById(R.id.rlPlayBtn_top);
         if (versionCode < 16) {
            rlPlayBtn.setBackgroundDrawable(gradientDrawable);
            rlPlayBtn_top.setBackgroundDrawable(gradientDrawable);
         } else {
            rlPlayBtn.setBackground(gradientDrawable);
            rlPlayBtn_top.setBackground(gradientDrawable);
         }

         fragment.themeColor = intColor;
         fragment.stickyHeaderView.findViewById(R.id.viewStickBg).setBackgroundColor(fragment.themeColor);
         LinearLayout llStickTopShadow = (LinearLayout) fragment.stickyHeaderView.findViewById(R.id.llStickTopShadow);
         llStickTopShadow.setBackgroundColor(fragment.themeColor);

      } catch (Exception e) {
         AppLogger.logException(e);
      }
   }
}
