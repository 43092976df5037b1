/*
 * Turns a brand listing response into banner buckets, each holding content items with optional
 * detail sub-items. parse reads response.data and calls parseBucket for each entry. parseBucket
 * maps the bucket type and builds ContentItem and DetailItem objects tagged with the brand and
 * bucket ids. A bad bucket or content item is logged and skipped, while a missing response object
 * or data array fails the whole parse.
 */
package app.selreto.parser;

import data.model.BucketType;
import data.model.BrandBanner;
import data.model.ContentItem;
import data.model.DetailItem;
import app.brand.list.adapter.item.CellList;
import app.brand.list.adapter.item.CellItem;
import app.selreto.network.ApiException;
import app.selreto.network.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandItemsParser implements ResponseParser {

    public String brandId;

    public String brandName;

    public CellList<BrandBanner> buckets;

    public BrandItemsParser(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
        // Created here and only ever appended to, so repeated parse calls on one parser accumulate
        // buckets.
        buckets = new CellList<>();
    }

    @Override
    public boolean parse(int code, String data) throws ApiException {
        // Non-200 responses return false without touching buckets.
        if (code == 200) {
            try {
                JSONObject result = new JSONObject(data);
                JSONObject response = result.getJSONObject("response");
                JSONArray items = response.getJSONArray("data");
                CellList<BrandBanner> brandItems = new CellList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    // A bucket missing a required field is dropped on its own; the other buckets
                    // still load.
                    try {
                        brandItems.add(parseBucket(o));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buckets.addAll(brandItems);
                return true;
            } catch (JSONException e) {
                // Only structural failures reach this point, reported as ERROR_PARSE with the
                // status code and raw body.
                throw new ApiException(e.getMessage(),
                        ApiException.ERROR_PARSE, code, data);
            }
        } else {
            return false;
        }
    }

    public final BrandBanner parseBucket(JSONObject bucketJson) throws JSONException {
        String categoryId = bucketJson.getString("id");
        String categoryName = bucketJson.getString("title");
        String bannerUrl = bucketJson.getString("bucket_image");

        String bucketType = bucketJson.getString("bucket_type");
        // Matched case-insensitively against each BucketType key; an unknown type falls back to
        // BUCKET_TYPE_DEFAULT instead of failing.
        BucketType type = BucketType.BUCKET_TYPE_DEFAULT;
        for (BucketType t : BucketType.values()) {
            if (t.key.equalsIgnoreCase(bucketType)) {
                type = t;
                break;
            }
        }

        JSONArray brandItemsInfo = bucketJson.getJSONArray("content");

        CellList<CellItem> brandItems = new CellList<>();
        for (int j = 0; j < brandItemsInfo.length(); j++) {
            JSONObject o = brandItemsInfo.getJSONObject(j);
            try {
                ContentItem contentItem = new ContentItem(o, brandId, categoryId, categoryName);
                // details is optional; without it the content item has no sub-items.
                JSONArray details = o.optJSONArray("details");
                if (details != null) {
                    for (int k = 0; k < details.length(); k++) {
                        JSONObject d = details.getJSONObject(k);
                        // j passes the content item's position within the bucket, so the details
                        // of the first item get 0.
                        DetailItem detailItem = new DetailItem(d, brandId, brandName, categoryId,
                                categoryName, j);
                        contentItem.subItems.add(detailItem);
                    }
                }
                brandItems.add(contentItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new BrandBanner(categoryName, categoryId, brandItems, type.viewType, false, bannerUrl, type);
    }
}
