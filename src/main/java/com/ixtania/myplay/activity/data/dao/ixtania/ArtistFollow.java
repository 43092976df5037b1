package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a follow/unfollow of an artist: code 200 on success.
 */
public class ArtistFollow extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
