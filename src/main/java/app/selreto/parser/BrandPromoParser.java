/*
 * Parses a brand's promo response into BrandBucket entries, one for each element of response.data.
 * The bucket id and a normalised style are read first, and the whole element is passed to
 * BrandBucket along with the brand id and name. buckets is replaced only when every element
 * parses; any element missing bucket_id or bucket_style fails the parse with ERROR_PARSE.
 */
package app.selreto.parser;

import data.model.BrandBucket;
import app.brand.list.adapter.item.CellList;
import app.selreto.network.ApiException;
import app.selreto.network.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPromoParser implements ResponseParser {

    /**
     * Null until the first successful parse, since the constructor leaves it unset.
     */
    public CellList<BrandBucket> buckets;

    public String brandId;

    public String brandName;

    public BrandPromoParser(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public boolean parse(int code, String data) throws ApiException {
        if (code == 200) {
            try {
                JSONObject result = new JSONObject(data);
                JSONObject response = result.getJSONObject("response");
                JSONArray items = response.getJSONArray("data");
                CellList<BrandBucket> promoItems = new CellList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    String bucketId = o.getString("bucket_id");
                    // String.replace swaps every occurrence, so a style that only contains the
                    // music video key is rewritten as well.
                    String bucketStyle = o.getString("bucket_style");
                    // Music video buckets are shown with the 16x9 playlist artwork style
                    bucketStyle = bucketStyle.replace("bucket_type_music_video",
                            "bucket_type_playlist_16x9_artwork");
                    promoItems.add(
                            new BrandBucket(
                                    o,
                                    brandId,
                                    brandName,
                                    bucketId,
                                    bucketStyle
                            )
                    );
                }
                this.buckets = promoItems;
                return true;
            } catch (JSONException e) {
                throw new ApiException(e.getMessage(),
                        ApiException.ERROR_PARSE, code, data);
            }
        } else {
            // Non-200 returns false and leaves buckets as it was.
            return false;
        }
    }
}
