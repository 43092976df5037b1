/*
 * A tab click handler for PagerSlidingTabStrip. It selects the tab's page in the strip's pager and
 * then, if a listener is set, reports the tab's visible text. The clicked view must be a
 * LanguageTextView, or the cast throws.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;
    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.strip = pagerSlidingTabStrip;
        this.position = position;
    }

    public void onClick(View view) {
        this.strip.pager.setCurrentItem(this.position);
        if (this.strip.listener != null) {
            this.strip.listener.onTabSelected(((LanguageTextView) view).getText().toString());
        }
    }
}
