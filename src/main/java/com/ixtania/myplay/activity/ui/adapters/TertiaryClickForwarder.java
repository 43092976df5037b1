package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Forwards clicks from custom view to tertiary trigger.
 */
class TertiaryClickForwarder implements View.OnClickListener {
    /**
     * Holder with tertiary view.
     */
    final ItemHolderHost.ContentViewHolder holder;
    /**
     * Owning adapter.
     */
    final ItemHolderHost host;

    /**
     * Creates click forwarder for tertiary view.
     *
     * @param holder view holder with real click target
     * @param container owning adapter
     */
    TertiaryClickForwarder(ItemHolderHost.ContentViewHolder holder, ItemHolderHost container) {
        this.holder = holder;
        this.host = container;
    }

    @Override
    public void onClick(View view) {
        // Runs tertiaryView's own click listener, so this view and tertiaryView share one handler
        // and behave identically.
        this.holder.tertiaryView.performClick();
    }
}
