/*
 * Loads an image for the artist detail fragment's app bar at the bar's current width and height,
 * delivering the result to the fragment's cacheStateListener; errors are printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class ImageLoadRunnable implements Runnable {
    final ArtistDetailFragment fragment;
    final String imagePath;

    ImageLoadRunnable(ArtistDetailFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        try {
            // The sizes are read when the runnable runs, and a view reports 0 for both before it
            // has been laid out, so they are only meaningful after layout.
            int width = fragment.appBar.getWidth();
            int height = fragment.appBar.getHeight();
            if (width > height) {
                ImageLoader.getInstance(fragment.getActivity()).loadBitmap(imagePath, width, height, fragment.cacheStateListener);
                return;
            }
            ImageLoader.getInstance(fragment.getActivity()).loadBitmap(imagePath, width, height, fragment.cacheStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
