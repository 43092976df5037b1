package com.ixtania.myplay.activity.util;

import android.view.View;

/**
 * Forwards a row click to the outer dialog's onItemClick with a null parent, the bound position
 * and id -1.
 */
class ItemClickListener implements View.OnClickListener {
    final PopupOptionsDialog.OptionsAdapter owner;final int position;

    ItemClickListener(PopupOptionsDialog.OptionsAdapter paramOptionsAdapter, int paramInt) {owner = paramOptionsAdapter;
        position = paramInt;}

    @Override
    public void onClick(View paramVarArgs) {owner.outer.onItemClick(null, paramVarArgs, position, -1L);
    }
}
