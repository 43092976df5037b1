package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * Click handler for one title: it switches the helper's pager to the position captured when the
 * title view was built.
 */
class PagerTitleClickListener implements View.OnClickListener {
    final PagerTitleAdapter owner;
    final int position;

    PagerTitleClickListener(PagerTitleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.pager.setCurrentItem(this.position);
    }
}
