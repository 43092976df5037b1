package com.ixtania.myplay.activity.data.dao.ixtania;

/** Networks a user can sign in with. */
public enum SocialNetwork {
    FACEBOOK, GOOGLEPLUS, XIAOMI
}
