/*
 * Reads the lyrics scroll view's height and, once it is measured (above zero), divides it into
 * visibleLineCount equal line heights for the lyrics text.
 */
package com.ixtania.myplay.activity.ui.fragments;

class ImageHeightRunnable implements Runnable {

    final LyricsFragment owner;

    ImageHeightRunnable(LyricsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewHeight = owner.scrollView.getHeight();
        if(owner.viewHeight > 0) {
            owner.lineHeight = owner.viewHeight / owner.visibleLineCount;
            owner.setLyricLineSpacing(owner.lyricsText, owner.lineHeight);
        }
    }
}
