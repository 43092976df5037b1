package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A field of a login form: its input type ("email", "password", "button", ...), its name, the
 * label shown ("display") and its value.
 */
public class IxtaniaSignupField implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String type;
    @Expose
    private String name;
    @Expose
    @SerializedName("display")
    private String label;
    @Expose
    private String value;

    public IxtaniaSignupField() {
    }

    /** A field as the user filled it in on a login form. */
    public IxtaniaSignupField(String type, String name, String label, String value) {
        this.type = type;
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
