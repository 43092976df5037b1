/*
 * Dialog button handler that, when pressed, copies the coupon code it was built with to the
 * clipboard and then records a coupon-copy event carrying that same code as an attribute.
 */
package com.moengage.core;

import android.content.Context;
import android.content.DialogInterface;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.utils.MoEUtils;

/*
* On click listener that copies the coupon code and tracks the copy event
* */
final class CouponCopyListener implements DialogInterface.OnClickListener {

    final Context context;
    final String couponCode;

    CouponCopyListener(Context context, String couponCode) {
        this.context = context;
        this.couponCode = couponCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MoEUtils.copyToClipboard(context, couponCode, "coupon_code");
        EventAttributes attributes = new EventAttributes();
        attributes.addAttribute("coupon_code", couponCode);
        // The event goes through the shared helper instance for the stored context, only after the
        // clipboard copy has been made.
        MoEHelper.getInstance(context).trackEvent("EVENT_ACTION_COUPON_CODE_COPY", attributes);
    }
}
