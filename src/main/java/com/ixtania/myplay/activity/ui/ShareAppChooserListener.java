/*
 * A dialog click listener for an app chooser: the tapped index selects both the display name and
 * the ResolveInfo, and these are passed with the subject and caption to shareToApp.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import java.util.List;

class ShareAppChooserListener implements DialogInterface.OnClickListener {
    final ShareLyricsBgSelectionActivity activity;
    final List itemsList;
    final List resolveInfos;
    final String subject;
    final String captionText;

    ShareAppChooserListener(ShareLyricsBgSelectionActivity activity, List itemsList, List resolveInfos, String subject, String captionText) {
        this.activity = activity;
        this.itemsList = itemsList;
        this.resolveInfos = resolveInfos;
        this.subject = subject;
        this.captionText = captionText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ShareLyricsBgSelectionActivity sa = activity;
        // itemsList and resolveInfos must line up index for index and be the same length; because
        // the lists are raw, a wrong element type fails only at these casts.
        String appName = (String) itemsList.get(i);
        ResolveInfo resInfo = (ResolveInfo) resolveInfos.get(i);
        sa.shareToApp(sa, appName, resInfo, subject, captionText);
    }
}
