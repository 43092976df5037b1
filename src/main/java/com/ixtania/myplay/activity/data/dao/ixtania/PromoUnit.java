/*
 * Holds one banner: a numeric id, a link, a title, a type, an ad unit id, the image urls and the
 * audience it targets. It can be decoded from JSON or built in code with the constructor. It has
 * no setters, so its values stay as built.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A promotion banner of the home screen: where it links to, its images by size, and the users it
 * targets ("All Users", "Pro User", ...).
 */
public class PromoUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;
    @Expose
    private String link;
    /**
     * Maps a string key, such as a size name, to a list of image url strings.
     */
    @Expose
    @SerializedName("image_data")
    private Map<String, List<String>> imageData;
    @Expose
    private String type;
    @Expose
    private String title;
    /**
     * Kept next to the banner's own data, so one object can carry an ad unit id as well.
     */
    @Expose
    @SerializedName("ad_unit_id")
    private String adUnitId;
    /**
     * One free-text value such as "All Users"; this class does not check it against a fixed set of
     * values.
     */
    @Expose
    @SerializedName("target_users")
    private String targetUsers;

    /**
     * Takes every field, so code can build a banner without JSON.
     */
    public PromoUnit(int id, String link, Map<String, List<String>> imageData, String type, String title,
                     String adUnitId, String targetUsers) {
        this.id = id;
        this.link = link;
        this.imageData = imageData;
        this.type = type;
        this.title = title;
        this.adUnitId = adUnitId;
        this.targetUsers = targetUsers;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public Map<String, List<String>> getImageData() {
        return imageData;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getTargetUsers() {
        return targetUsers;
    }
}
