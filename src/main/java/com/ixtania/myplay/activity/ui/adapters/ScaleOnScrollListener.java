/*
 * Rescales carousel cards on each scroll, so a card sitting in the centre slot shows at full size
 * and the others shrink toward 0.9.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;

class ScaleOnScrollListener extends RecyclerView.OnScrollListener {
  final HomeListingAdapter6 owner;

  ScaleOnScrollListener(HomeListingAdapter6 owner) {
    this.owner = owner;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
  }

  // Shrinks children by up to 10% the further they are from the centre slot.
  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // With no children, getChildAt(0) is null; the resulting exception is logged rather than
    // thrown.
    try {
      int childCount = recyclerView.getChildCount();
      int firstWidth = recyclerView.getChildAt(0).getWidth();
      // The left edge a centred child would have; a 1080-wide list with 800-wide children gives
      // 140.
      int offset = (recyclerView.getWidth() - firstWidth) / 2;
      for(int i = 0; i < childCount; ++i) {
        View child = recyclerView.getChildAt(i);
        float scale = 0.0f;
        // Left of centre, fraction grows from 0 at the slot to 1 one width away. For example, left
        // -260 gives (140+260)/800 = 0.5 and a scale of 0.95, and cards farther left stay at 0.9.
        if(child.getLeft() <= offset) {
          float fraction = child.getLeft() >= offset - child.getWidth()
              ? ((float)(offset - child.getLeft())) * 1f / (((float)child.getWidth())) : 1f;
          float leftScale = 1f - fraction * 0.1f;
          child.setScaleY(leftScale);
          child.setScaleX(leftScale);
        }
        else {
          // Right of centre, scale is (1080-140-left)/800, so left 540 gives 0.5 and a final 0.95.
          // A card starting past 940 keeps 0 and shows at 0.9.
          if(child.getLeft() <= recyclerView.getWidth() - offset) {
            scale = ((float)(recyclerView.getWidth() - offset - child.getLeft())) * 1f / (((float)child.getWidth()));
          }

          float rightScale = scale * 0.1f + 0.9f;
          child.setScaleY(rightScale);
          child.setScaleX(rightScale);
        }
      }
    }
    catch(Exception e) {
      AppLogger.logException(e);
    }
  }
}
