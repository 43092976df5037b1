/*
 * Supplies a divider drawable to Decorations by returning the one drawable given at construction
 * for every position and parent; the owner is only stored.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

class DrawableSource
  implements Decorations.DrawableProvider
{
  final Decorations owner;
  final Drawable drawable;
  
  DrawableSource(Decorations owner, Drawable drawable)
  {
    this.owner = owner;
    this.drawable = drawable;
  }
  
  @Override
  public Drawable getDrawable(int position, RecyclerView parent) {
    return drawable;
  }
}
