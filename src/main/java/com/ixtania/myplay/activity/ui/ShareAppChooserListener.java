package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * itemsList and resolveInfos must be parallel lists. The tapped index i picks the app name from
 * one and the ResolveInfo from the other, so both need the same order and length.
 */
class ShareAppChooserListener implements DialogInterface.OnClickListener {
    final ShareLyricsBgSelectionActivity activity;
    final List itemsList;
    final List resolveInfos;
    final String subject;
    final String captionText;

    ShareAppChooserListener(ShareLyricsBgSelectionActivity activity, List items, List resolves, String s, String c) {
        this.activity = activity;
        this.itemsList = items;
        this.resolveInfos = resolves;
        this.subject = s;
        this.captionText = c;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ShareLyricsBgSelectionActivity sa = activity;
        String appName = (String) itemsList.get(i);
        ResolveInfo resInfo = (ResolveInfo) resolveInfos.get(i);
        sa.shareToApp(sa, appName, resInfo, subject, captionText);
    }
}
