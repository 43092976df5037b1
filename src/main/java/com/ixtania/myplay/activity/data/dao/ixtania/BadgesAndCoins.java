/*
 * Holds one profile reward from JSON: a numeric type, a title, a description and a coin amount,
 * all read-only.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A badge or coin reward of the user's profile.
 */
public class BadgesAndCoins implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The type is a bare int whose values come from the server. It and coins default to 0 when
     * absent.
     */
    @Expose
    private int type;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private int coins;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getCoins() {
        return coins;
    }
}
