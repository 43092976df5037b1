package com.ixtania.myplay.activity.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener class for item click in DropDown
 */
class DropDownItemClickListener implements AdapterView.OnItemClickListener {

    final DropDownMenu dropDown;

    DropDownItemClickListener(DropDownMenu dropDown) {
        this.dropDown = dropDown;
    }

    /**
     * Dismisses before notifying. A new or empty item gets onMenuAction then onItemSelected.
     * Picking the selected item again gets onItemSelected and handleReselection, and onMenuAction
     * only when notifyOnReselect is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.log("onItemClick");
        dropDown.dismiss();
        String item  = dropDown.items[position];
        if (TextUtils.isEmpty(item) || !item.equals(dropDown.selectedItem)) {
            dropDown.itemListener.onMenuAction(position, dropDown.menuTag, dropDown.menuExtra, item);
            dropDown.itemListener.onItemSelected(item);
        } else {
            dropDown.itemListener.onItemSelected(item);
            dropDown.handleReselection();
            if (dropDown.notifyOnReselect)
                dropDown.itemListener.onMenuAction(position, dropDown.menuTag, dropDown.menuExtra, item);
        }

    }
}
