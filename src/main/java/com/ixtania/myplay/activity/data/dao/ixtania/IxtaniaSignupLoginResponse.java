/*
 * Adds to the base response type a list of signup data entries, read from the JSON key data, which
 * Gson matches by field name since no @SerializedName is given; there is no setter.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The login server's answer with its forms.
 */
public class IxtaniaSignupLoginResponse extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

    @Expose
    private List<IxtaniaSignupData> data;

    public List<IxtaniaSignupData> getData() {
        return data;
    }
}
