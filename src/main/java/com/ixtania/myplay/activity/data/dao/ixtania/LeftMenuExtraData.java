package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Extra text of a side menu entry, with a link text.
 */
public class LeftMenuExtraData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String text;
    @Expose
    @SerializedName("link_text")
    private String linkText;

    public String getText() {
        return text;
    }

    public String getLinkText() {
        return linkText;
    }
}
