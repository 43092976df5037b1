/*
 * Holds the server's version check: the latest version string, the update url and a force flag.
 * Comparing the version with the installed one is left to the caller.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Whether a newer app version exists, and where to get it.
 */
public class NewVersionCheckResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Version text as sent; this class does not parse or compare it.
     */
    @Expose
    private String version;
    @Expose
    @SerializedName("update_url")
    private String updateUrl;
    /**
     * False when "force_update" is absent, by Java's default for a boolean.
     */
    @Expose
    @SerializedName("force_update")
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
