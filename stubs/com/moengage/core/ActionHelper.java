/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

public class ActionHelper {

    public boolean isPhoneNumberValid(String number) {
        return number != null && Patterns.PHONE.matcher(number.trim()).matches();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void triggerCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
