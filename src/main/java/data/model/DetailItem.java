package data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item listed under a content item (its "details"); it knows the brand and the position of
 * the content item it belongs to.
 */
public class DetailItem extends ContentItem {

    public String brandName;

    public int parentPosition;

    public DetailItem(JSONObject o, String brandId, String brandName, String categoryId,
                      String categoryName, int parentPosition) throws JSONException {
        super(o, brandId, categoryId, categoryName);
        this.brandName = brandName;
        this.parentPosition = parentPosition;
    }
}
