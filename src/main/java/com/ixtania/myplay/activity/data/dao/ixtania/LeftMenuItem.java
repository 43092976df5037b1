/*
 * Holds one side-menu entry as Gson reads it: titles and labels, a type, link, image, tag and
 * source, an image map, an extra-text block and nested sub_items of the same class, so a whole
 * menu is a tree of these objects. Fields without @SerializedName (title, label, type, images) use
 * their field names as JSON keys under Gson's default naming. It has getters only, so its values
 * come from parsing.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An entry of the side menu.
 */
public class LeftMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    @SerializedName("alt_title")
    private String altTitle;
    @Expose
    private String label;
    @Expose
    @SerializedName("label_key")
    private String labelKey;
    @Expose
    @SerializedName("sub_label")
    private String subLabel;
    @Expose
    @SerializedName("alt_label")
    private String altLabel;
    @Expose
    private String type;
    @Expose
    @SerializedName("menu_type")
    private String menuType;
    @Expose
    @SerializedName("menu_link")
    private String menuLink;
    @Expose
    @SerializedName("menu_image")
    private String menuImage;
    @Expose
    @SerializedName("menu_tag")
    private String menuTag;
    @Expose
    @SerializedName("menu_source")
    private String menuSource;
    @Expose
    private Map<String, List<String>> images;
    @Expose
    @SerializedName("extra_data")
    private LeftMenuExtraData extraData;
    /**
     * Each child is again a LeftMenuItem and may carry its own sub_items; an entry whose JSON
     * lacks the sub_items key gets null here, not an empty list, so walk the tree with null
     * checks.
     */
    @Expose
    @SerializedName("sub_items")
    private List<LeftMenuItem> subItems;

    public String getTitle() {
        return title;
    }

    public String getAltTitle() {
        return altTitle;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public String getAltLabel() {
        return altLabel;
    }

    public String getType() {
        return type;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public String getMenuTag() {
        return menuTag;
    }

    public String getMenuSource() {
        return menuSource;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public LeftMenuExtraData getExtraData() {
        return extraData;
    }

    public List<LeftMenuItem> getSubItems() {
        return subItems;
    }
}
