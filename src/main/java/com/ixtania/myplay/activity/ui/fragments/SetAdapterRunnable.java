/*
 * Runnable that builds a new HomeListingAdapter4 for the given query and the fragment's listener,
 * applies the fragment's mode as the view mode, and installs the adapter on the fragment's
 * recycler view, replacing setsAdapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

class SetAdapterRunnable implements Runnable {
    final AbstractDownloadsFragment fragment;
    final String query;

    SetAdapterRunnable(AbstractDownloadsFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        this.fragment.setsAdapter = new HomeListingAdapter4(this.fragment.getActivity(), this.query, this.fragment.itemsAdapterListener);
        this.fragment.setsAdapter.setViewMode(this.fragment.mode);
        this.fragment.getRecyclerView().setAdapter(this.fragment.setsAdapter);
    }
}
