package com.ixtania.myplay.activity.data.dao.ixtania;

/** Kinds of subscription purchase; the purchase request passes the kind on. No caller names one yet. */
public enum SubscriptionType {
}
