package com.ixtania.myplay.activity.data.dao.ixtania.social;

import java.io.Serializable;
import java.util.List;

/**
 * The leaderboard of friends or everyone, over seven days or all time.
 */
public class ProfileLeaderboard implements Serializable {

    private static final long serialVersionUID = 1L;


    public enum TYPE {
        FRIENDS, EVERYONE
    }

    public enum PERIOD {
        SEVEN, ALL
    }

    public List<LeaderBoardUser> leaderBoardUsers;
}
