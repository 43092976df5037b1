package com.ixtania.myplay.activity.data.dao.ixtania;

/** Coupon server operations. */
public enum RedeemCouponType {
    VALIDATE_COUPON
}
