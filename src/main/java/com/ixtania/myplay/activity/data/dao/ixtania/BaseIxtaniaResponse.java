package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The plain status answer of the server: a code (200 on success) and a message.
 */
public class BaseIxtaniaResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int code;
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
