/*
 * Holds an app display language as Gson reads it: the language, its code under language_code and
 * the name to show under display_name; it has getters only.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An app display language.
 */
public class LocalLanguage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String language;
    @Expose
    @SerializedName("language_code")
    private String languageCode;
    @Expose
    @SerializedName("display_name")
    private String displayName;

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
