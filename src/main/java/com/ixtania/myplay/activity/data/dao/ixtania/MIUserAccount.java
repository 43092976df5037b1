/*
 * Adds the user_id string of the answer to the base response type; there is no setter, so Gson
 * parsing is what fills it.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The activity server's answer on the user's state.
 */
public class MIUserAccount extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
