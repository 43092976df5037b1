package data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One brand of the brand list: its logo for the strip, an optional large image, and either a web
 * page (url) or its own listing of buckets on the brand server.
 */
public class Brand {

    public String id;

    public String name;

    public String logoUrl;

    public String imageUrl;

    public String url;

    public String adId;

    public BrandType type;

    /**
     * The id is required; a brand without one fails the whole list (see BrandListParser).
     */
    public Brand(JSONObject o) throws JSONException {
        id = o.getString("id");
        name = o.optString("name");
        logoUrl = o.optString("logo");
        imageUrl = o.optString("image");
        url = o.optString("url");
        adId = o.optString("ad_id");
        type = BrandType.fromKey(o.optString("type"));
    }
}
