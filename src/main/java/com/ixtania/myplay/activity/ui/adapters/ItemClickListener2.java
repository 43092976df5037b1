package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

/**
 * Click listener for carousel items.
 */
class ItemClickListener2 implements View.OnClickListener {
    /**
     * Master adapter instance.
     */
    final CarouselAdapter adapter;
    /**
     * Item position in list.
     */
    final int position;

    /**
     * Creates listener for carousel item clicks.
     *
     * @param adapter parent adapter
     * @param position adapter index of item
     */
    ItemClickListener2(CarouselAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed at construction, so it must still index the same item in adapter.items
        // when the click arrives; a shorter list throws.
        final HomeListingContent content = this.adapter.items.get(this.position);
        // With no listener set, the click is ignored.
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.openListingItem(content);
        }
    }
}
