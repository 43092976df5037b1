package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class ItemMenuClickListener implements android.view.View.OnClickListener {

    final AdFragment dataHolder;

    ItemMenuClickListener(AdFragment dataHolder) {
        this.dataHolder = dataHolder;
    }

    public void onClick(View view) {
        try {
            // The view's tag must be an Integer index into dataHolder.mediaItems. A missing tag or
            // a bad index throws, which is caught and printed, and no sheet opens.
            int i = ((Integer) view.getTag()).intValue();
            dataHolder.bottomSheet = new PopupOptionsDialog(dataHolder.activity, 1, dataHolder.mediaItems.get(i), i, dataHolder.optionListener, dataHolder.activity, dataHolder.sourceName, dataHolder.editMode, dataHolder.offlineMode);
            dataHolder.bottomSheet.showPopup(view);
            // The view stays disabled until the sheet is dismissed, so repeated taps cannot open
            // more sheets.
            view.setEnabled(false);
            dataHolder.bottomSheet.setDismissListener(new DismissEnableListener3(this, view));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
