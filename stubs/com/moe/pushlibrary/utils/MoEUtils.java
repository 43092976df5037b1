/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moe.pushlibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class MoEUtils {

    private MoEUtils() {
    }

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
