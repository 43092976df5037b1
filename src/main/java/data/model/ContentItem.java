package data.model;

import app.brand.list.adapter.item.CellItem;

import com.ixtania.sdk.selreto.ISelreToItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cell of a brand bucket: a piece of the app's content (id and type id as the app's content
 * server knows them) with its artwork, and the items listed under it.
 */
public class ContentItem implements CellItem, ISelreToItem {

    public String id;

    public String title;

    public String subtitle;

    public String posterUrl;

    public String mainPosterUrl;

    public String logoUrl;

    public int songCount;

    public String typeId;

    public String source;

    public String brandId;

    public String bucketId;

    public String bucketName;

    public List<ContentItem> subItems = new ArrayList<>();

    protected ContentItem() {
    }

    /**
     * id and title are required; the other keys are optional.
     */
    public ContentItem(JSONObject o, String brandId, String categoryId, String categoryName)
            throws JSONException {
        this.id = o.getString("id");
        this.title = o.getString("title");
        this.subtitle = o.optString("subtitle");
        this.posterUrl = o.optString("image");
        this.mainPosterUrl = o.optString("main_image", posterUrl);
        this.logoUrl = o.optString("logo");
        this.songCount = o.optInt("song_count");
        this.typeId = o.optString("type_id");
        this.source = o.optString("source", "brand_hub");
        this.brandId = brandId;
        this.bucketId = categoryId;
        this.bucketName = categoryName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getBucketName() {
        return bucketName;
    }

    @Override
    public String getParentId() {
        return bucketId;
    }

    @Override
    public String getParentName() {
        return bucketName;
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public String getImage() {
        return posterUrl;
    }

    @Override
    public String getSource() {
        return source;
    }
}
