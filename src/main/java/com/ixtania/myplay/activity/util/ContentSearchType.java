package com.ixtania.myplay.activity.util;

/**
 * The screen a piece of content was found on, as sent in analytics sources
 * ("flurry_source", source sections).
 */
public enum ContentSearchType {

    Search("Search"),
    Home("Home"),
    Favorites("Favorites"),
    VideoAlbum("Video Album"),
    RedeemCoupon("Redeem Coupon");

    private final String value;

    ContentSearchType(String value) {
        this.value = value;
    }

    /** The label, e.g. "Video Album", not the constant name. */
    @Override
    public String toString() {
        return value;
    }
}
