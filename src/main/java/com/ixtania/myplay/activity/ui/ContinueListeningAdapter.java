package com.ixtania.myplay.activity.ui;

/** Sets up the favourites pages once, after the first view of the screen was created. */
class ContinueListeningAdapter implements Runnable {
    final FavoritesFragment fragment;

    ContinueListeningAdapter(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.setupFavoritesView();
        }
    }
}
