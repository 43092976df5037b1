package com.ixtania.myplay.activity.data.dao.ixtania;


/**
 * The coupon server's answer.
 */
public class RedeemCouponResponse extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

}
