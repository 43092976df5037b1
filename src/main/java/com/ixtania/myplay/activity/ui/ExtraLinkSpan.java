package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link of the redeem screen's extra text: it opens the login, which reports back under
 * request code 2002 so the redeem is sent again after a successful login.
 */
class ExtraLinkSpan extends ClickableSpan {
    final PromoCodeActivity activity;

    ExtraLinkSpan(PromoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_source", " Promo Code");
        activity.startActivityForResult(intent, 2002);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(true);
    }
}
