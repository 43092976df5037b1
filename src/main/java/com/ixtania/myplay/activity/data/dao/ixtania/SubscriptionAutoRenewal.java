/*
 * Holds the auto-renewal state as Gson reads it from JSON: an int status, where 1 is on, and a
 * message to show.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Auto-renewal of the plan: status 1 is on.
 */
public class SubscriptionAutoRenewal implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int status;
    @Expose
    private String message;

    /**
     * A missing status key leaves 0, so an absent value reads as not on.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
