package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's subscription state from the payment server: the current plan (null when none) and
 * the auto-renewal state.
 */
public class SubscriptionStatusResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private SubscriptionPlan plan;
    @Expose
    @SerializedName("auto_renewal")
    private SubscriptionAutoRenewal autoRenewal;

    public SubscriptionPlan getPlan() {
        return plan;
    }

    public SubscriptionAutoRenewal getAutoRenewal() {
        return autoRenewal;
    }
}
