/*
 * Wraps the menu_items array of the side-menu JSON as top-level LeftMenuItem entries, each of
 * which may nest further sub-items.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The side menu.
 */
public class LeftMenuResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("menu_items")
    private List<LeftMenuItem> menuItems;

    public List<LeftMenuItem> getMenuItems() {
        return menuItems;
    }
}
