/*
 * Holds the user's current plan as Gson reads it from JSON, mapping snake_case keys such as
 * plan_id and end_date onto fields through @SerializedName. Prices and dates stay strings exactly
 * as sent, and counts and flags are ints or booleans. The only logic is hasDaysLeft, which reads
 * remainingDays; every other method is a plain getter.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's current plan. status 1 is an active plan; trial_taken 1 means the free trial was used.
 */
public class SubscriptionPlan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the key status; 1 marks an active plan, and a missing key leaves 0.
     */
    @Expose
    private int status;
    @Expose
    @SerializedName("subscription_id")
    private String subscriptionId;
    @Expose
    @SerializedName("plan_id")
    private String planId;
    @Expose
    @SerializedName("plan_name")
    private String planName;
    @Expose
    @SerializedName("plan_type")
    private String planType;
    /**
     * Kept as the string the server sent; nothing here parses it as a number, so formatting and
     * currency pairing are up to the caller.
     */
    @Expose
    @SerializedName("plan_price")
    private String planPrice;
    @Expose
    @SerializedName("plan_currency")
    private String planCurrency;
    @Expose
    @SerializedName("offer_type")
    private String offerType;
    @Expose
    @SerializedName("payment_source")
    private String paymentSource;
    @Expose
    @SerializedName("payment_source_detail")
    private String paymentSourceDetail;
    /**
     * Both dates stay raw strings; nothing in this class parses or compares them.
     */
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    /**
     * A missing key leaves 0, which hasDaysLeft reports as no days left.
     */
    @Expose
    @SerializedName("remaining_days")
    private int remainingDays;
    /**
     * An int flag rather than a boolean: 1 means the free trial was used, and 0 covers both an
     * unused trial and a missing key.
     */
    @Expose
    @SerializedName("trial_taken")
    private int trialTaken;
    @Expose
    @SerializedName("account_type")
    private int accountType;
    @Expose
    @SerializedName("feature_enabled")
    private boolean featureEnabled;
    @Expose
    @SerializedName("ads_enabled")
    private boolean adsEnabled;
    @Expose
    @SerializedName("pro_subscription")
    private boolean proSubscription;

    /** Whether the plan still has days to run. */
    public boolean hasDaysLeft() {
        // Strictly greater than zero, so 0 or a negative count gives false; remaining_days 3 gives
        // true, 0 gives false.
        return remainingDays > 0;
    }

    public int getStatus() {
        return status;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getPlanCurrency() {
        return planCurrency;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public String getPaymentSourceDetail() {
        return paymentSourceDetail;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public int getTrialTaken() {
        return trialTaken;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isProSubscription() {
        return proSubscription;
    }
}
