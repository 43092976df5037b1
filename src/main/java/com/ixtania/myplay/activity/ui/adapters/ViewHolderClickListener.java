package com.ixtania.myplay.activity.ui.adapters;

/**
 * Passes a click from another view on to the holder's card, so both views behave the same.
 */
class ViewHolderClickListener implements android.view.View.OnClickListener {
    final HomeListingAdapter2 owner;
    final HomeListingAdapter2.PodcastViewHolder holder;

    ViewHolderClickListener(HomeListingAdapter2 owner, HomeListingAdapter2.PodcastViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(android.view.View view) {
        holder.cardView.performClick();
    }
}
