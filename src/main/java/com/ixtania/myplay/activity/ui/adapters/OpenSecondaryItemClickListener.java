/*
 * Hands the holder's secondary media item to HomeActivity.onMediaItemToggle with true. The item is
 * read at click time, and nothing happens when the item or its secondary item is missing or the
 * host is not a HomeActivity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class OpenSecondaryItemClickListener implements View.OnClickListener {
  final ItemHolderHost.ItemHolder holder;
  final ItemHolderHost owner;

  OpenSecondaryItemClickListener(ItemHolderHost.ItemHolder holder, ItemHolderHost owner) {
    super();
    this.holder = holder;
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if(this.holder.item != null && this.holder.item.getSecondaryMediaItem() != null) {
      if(this.owner.activity instanceof HomeActivity) {
        ((HomeActivity)this.owner.activity).onMediaItemToggle(this.holder.item.getSecondaryMediaItem(), true);
      }
    }
  }
}
