/*
 * Holds one content language as Gson reads it: an id, a display name, image URLs for its selected
 * and unselected states, and a list of gradient colour strings. It is Serializable, so it can
 * travel inside Java-serialized state, and it has getters only.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A content language of the language picker.
 */
public class Language implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    @SerializedName("selected_image_url")
    private String selectedImageUrl;
    @Expose
    @SerializedName("unselected_image_url")
    private String unselectedImageUrl;
    /**
     * Kept as the strings the JSON gives; nothing here parses, counts or checks them, and a
     * missing key leaves the list null.
     */
    @Expose
    @SerializedName("gradient_colors")
    private List<String> gradientColors;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public List<String> getGradientColors() {
        return gradientColors;
    }
}
