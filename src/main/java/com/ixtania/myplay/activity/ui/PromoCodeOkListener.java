/*
 * On the dialog click, sets result -1 (Activity.RESULT_OK) and finishes PromoCodeActivity, so the
 * caller receives that result.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class PromoCodeOkListener implements DialogInterface.OnClickListener {
    final PromoCodeActivity activity;

    PromoCodeOkListener(PromoCodeActivity promoCodeActivity) {
        this.activity = promoCodeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
