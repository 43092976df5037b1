/*
 * Holds a singer's id and name as Gson reads them from JSON; the id stays 0 and the name null when
 * those keys are missing.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A singer of a song.
 */
public class Singer implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
