package com.ixtania.myplay.activity.ui.fragments;

import android.text.SpannableStringBuilder;

/**
 * Runs on the UI thread for synced lyrics: shows the text with the current line highlighted and
 * scrolls that line to the top (each line is lineHeight high, see startLrcPlay).
 */
class HighlightLineRunnable implements Runnable {
    final LyricsFragment fragment;
    final SpannableStringBuilder text;
    final int line;

    HighlightLineRunnable(LyricsFragment fragment, SpannableStringBuilder text, int line) {
        this.fragment = fragment;
        this.text = text;
        this.line = line;
    }

    @Override
    public void run() {
        if (fragment.lyricsText == null || fragment.scrollView == null) {
            return;
        }
        fragment.lyricsText.setText(text);
        fragment.scrollView.smoothScrollTo(0, line * fragment.lineHeight);
    }
}
