package com.ixtania.myplay.activity.util;

/**
 * Actions a push notification (deep link) can ask a screen for; each is carried as the extra text
 * the screen is opened with.
 */
public enum PushAction {

    /** The user's leaderboard of the last seven days (deep link host "leaderboard-7"). */
    __PUSH_My_leaderboard_7("leaderboard-7");

    private final String extra;

    PushAction(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
