/*
 * Holds the version string Gson reads from the JSON key version; it is returned as sent, with no
 * parsing or comparison here.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The app version the server announces.
 */
public class VersionCheckResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String version;

    public String getVersion() {
        return version;
    }
}
