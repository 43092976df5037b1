/*
 * Holds one leaderboard row in public fields set directly, with no Gson annotations; totalPoint is
 * kept as a string.
 */
package com.ixtania.myplay.activity.data.dao.ixtania.social;

import java.io.Serializable;

/**
 * A user of the leaderboard.
 */
public class LeaderBoardUser implements Serializable {

    private static final long serialVersionUID = 1L;


    public long id;
    public String name;
    public int rank;
    public String totalPoint;
    public String profileImageUrl;
}
