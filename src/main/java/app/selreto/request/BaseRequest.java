/*
 * Shared base for the brand API requests. It holds the key and the store, country and product
 * values, and fills the @STORE_ID@, @COUNTRY@ and @PRODUCT@ placeholders in subclass URLs. Each
 * request is a GET with no body and an API-KEY header. The listener is held weakly and handed to
 * the request machinery through getListener.
 */
package app.selreto.request;

import android.text.TextUtils;

import app.selreto.network.ApiRequest;
import app.network.HttpMethod;
import app.selreto.network.ResponseListener;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements ApiRequest {

    public WeakReference<ResponseListener> listener;

    public String apiKey;

    public String storeId;

    public String country;

    public String product;

    public BaseRequest(String apiKey, String storeId, String country,
                       String product, ResponseListener listener) {
        this.apiKey = apiKey;
        this.storeId = storeId;
        this.country = country;
        this.product = product;
        this.listener = new WeakReference<>(listener);
    }

    public String replacePlaceholders(String data) {
        if (!TextUtils.isEmpty(product)) {
            data = data.replace("@PRODUCT@", product);
        }
        if (!TextUtils.isEmpty(storeId)) {
            data = data.replace("@STORE_ID@", storeId);
        }
        if (!TextUtils.isEmpty(country)) {
            data = data.replace("@COUNTRY@", country);
        }

        return data;
    }

    @Override
    public void clear() {
        this.apiKey = null;
        this.storeId = null;
        this.country = null;
        listener.clear();
        listener = null;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public boolean hasBody() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        // The API key is sent as its lowercase hex MD5 digest
        String apiKey = this.apiKey;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(apiKey.getBytes());
            byte[] digest = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, and the padding below keeps
                // each byte at two characters (0x0a gives "0a"), so a 16-byte digest gives 32
                // characters.
                String t = Integer.toHexString(b & 0xff);
                while (t.length() < 2) {
                    t = "0" + t;
                }
                result.append(t);
            }
            apiKey = result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        headers.put("API-KEY", apiKey);
        return headers;
    }


    @Override
    public String getBody() {
        return null;
    }

    @Override
    public ResponseListener getListener() {
        // Returns null once the listener has been collected.
        return listener.get();
    }
}
