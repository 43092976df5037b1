/*
 * Re-enables the tapped view when the popup options dialog closes. This undoes the disable applied
 * when the download button opened the popup.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class DismissEnableListener4
    implements com.ixtania.myplay.activity.util.PopupOptionsDialog.OnPopupDismissListener
{
    final View view;
    final DownloadButtonClickListener owner;

    DismissEnableListener4(DownloadButtonClickListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    public void onDismiss()
    {
        view.setEnabled(true);
    }
}
