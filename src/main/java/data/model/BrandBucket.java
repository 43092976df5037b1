package data.model;

import org.json.JSONObject;

/**
 * A promo bucket of a brand: its image and poster and the style it is shown in. It is a cell of
 * the promo row, so it is also a content item whose id is the bucket id.
 */
public class BrandBucket extends ContentItem {

    public String brandName;

    public String bucketStyle;

    public String imageUrl;

    public BrandBucket(JSONObject o, String brandId, String brandName, String bucketId,
                       String bucketStyle) {
        this.id = bucketId;
        this.bucketId = bucketId;
        this.brandId = brandId;
        this.brandName = brandName;
        this.bucketStyle = bucketStyle;
        this.title = o.optString("bucket_title");
        this.bucketName = title;
        this.imageUrl = o.optString("bucket_image");
        this.posterUrl = o.optString("bucket_poster", imageUrl);
        this.typeId = o.optString("type_id");
        this.source = o.optString("source", "brand_hub");
    }
}
