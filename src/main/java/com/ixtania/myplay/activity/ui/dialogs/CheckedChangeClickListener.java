/*
 * Turns a user's tap on a language row's radio button into a click on that row's text, so both
 * controls share one selection path.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.widget.CompoundButton;

class CheckedChangeClickListener implements CompoundButton.OnCheckedChangeListener {

    final LanguageSelectionDialog.LanguageAdapter.LanguageViewHolder holder;
    final LanguageSelectionDialog.LanguageAdapter adapter;

    CheckedChangeClickListener(LanguageSelectionDialog.LanguageAdapter.LanguageViewHolder holder, LanguageSelectionDialog.LanguageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is false when onBindViewHolder calls setChecked, so rebinding rows never fires
        // a selection; only a touch that checks the button does.
        if (buttonView.isPressed() && isChecked) {
            this.holder.languageText.performClick();
        }
    }
}
