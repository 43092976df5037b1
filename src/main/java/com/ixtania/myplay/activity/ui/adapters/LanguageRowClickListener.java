package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Row click handler that hands a tap anywhere on a language settings row to that row's switch.
 */
class LanguageRowClickListener implements View.OnClickListener {
    final LanguageSettingsAdapter adapter;
    final LanguageSettingsAdapter.RowViewHolder holder;

    LanguageRowClickListener(LanguageSettingsAdapter adapter, LanguageSettingsAdapter.RowViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // performClick flips the switch, which fires the checked-change listener that
        // LanguageSettingsAdapter attached.
        this.holder.toggle.performClick();
    }
}
