package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Forwards clicks from custom view to secondary trigger.
 */
class SecondaryClickForwarder implements View.OnClickListener {
    /**
     * Holder with secondary view.
     */
    final ItemHolderHost.ContentViewHolder holder;
    /**
     * Owning adapter.
     */
    final ItemHolderHost host;

    /**
     * Creates click forwarder for secondary view.
     *
     * @param holder view holder with real click target
     * @param component owning adapter
     */
    SecondaryClickForwarder(ItemHolderHost.ContentViewHolder holder, ItemHolderHost component) {
        this.holder = holder;
        this.host = component;
    }

    @Override
    public void onClick(View view) {
        // Runs secondaryView's own click listener, so this view and secondaryView share one
        // handler and behave identically.
        this.holder.secondaryView.performClick();
    }
}
