package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's envelope: {"code":..,"message":..,"response":{..}}. The listing screens read it
 * through the exposed-only Gson of util.GsonProvider, so every field here is @Expose.
 */
public class IxtaniaResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int code;
    @Expose
    private String message;
    @Expose
    @SerializedName("response")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The payload of the envelope. */
    public T getData() {
        return data;
    }
}
