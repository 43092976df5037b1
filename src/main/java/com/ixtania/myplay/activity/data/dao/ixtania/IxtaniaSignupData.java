package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form of the login server: its action ("signin", "signup", "forgot_password"), the login
 * method it runs, its header and its fields.
 */
public class IxtaniaSignupData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String action;
    @Expose
    private String method;
    @Expose
    @SerializedName("header")
    private String title;
    @Expose
    @SerializedName("signup_fields")
    private List<IxtaniaSignupField> fields;

    /** The fields' values by field name. */
    public Map<String, String> getFieldValues() {
        Map<String, String> values = new HashMap<>();
        if (fields != null) {
            for (IxtaniaSignupField field : fields) {
                values.put(field.getName(), field.getValue());
            }
        }
        return values;
    }

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }

    public String getTitle() {
        return title;
    }

    public List<IxtaniaSignupField> getFields() {
        return fields;
    }
}
