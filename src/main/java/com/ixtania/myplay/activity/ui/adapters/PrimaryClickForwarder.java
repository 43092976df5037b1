package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Forwards clicks from custom view to primary trigger.
 */
class PrimaryClickForwarder implements View.OnClickListener {
    /**
     * Holder with primary view.
     */
    final ItemHolderHost.ContentViewHolder holder;
    /**
     * Owning adapter.
     */
    final ItemHolderHost host;

    /**
     * Creates click forwarder for primary view.
     *
     * @param holder view holder with real click target
     * @param layout owning adapter
     */
    PrimaryClickForwarder(ItemHolderHost.ContentViewHolder holder, ItemHolderHost layout) {
        this.holder = holder;
        this.host = layout;
    }

    @Override
    public void onClick(View view) {
        // Runs primaryView's own click listener, so this view and primaryView share one handler
        // and behave identically.
        this.holder.primaryView.performClick();
    }
}
