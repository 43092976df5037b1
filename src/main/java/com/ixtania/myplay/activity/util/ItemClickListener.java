/*
 * Forwards a click on an adapter row to the enclosing dialog's onItemClick, passing the bound
 * position, a null parent and -1 as the id.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final PopupOptionsDialog.OptionsAdapter owner;final int position;

    ItemClickListener(PopupOptionsDialog.OptionsAdapter owner, int position) {this.owner = owner;
        this.position = position;}

    @Override
    public void onClick(View v) {owner.outer.onItemClick(null, v, position, -1L);
    }
}
