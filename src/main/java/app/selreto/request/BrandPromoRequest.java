/*
 * Requests a brand's promo buckets under id 1102. It builds the URL the same way as the listing
 * request, but with the brand_promo path, and parses the reply with BrandPromoParser given the
 * brand id and name.
 */
package app.selreto.request;

import app.selreto.network.ResponseListener;
import com.ixtania.sdk.selreto.SelreTo;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandPromoParser;

public class BrandPromoRequest extends BaseRequest {

    private static final String PATH = "provider/content/brand/brand_promo"
            + "?store_id=@STORE_ID@&country=@COUNTRY@&product=@PRODUCT@&brand_id=@BRAND_ID@";

    public String brandId;

    public String brandName;

    public BrandPromoRequest(String brandId, String brandName, String apiKey,
                             String storeId, String country, String product,
                             ResponseListener listener) {
        super(apiKey, storeId, country, product, listener);
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public int getId() {
        return 1102;
    }

    @Override
    public ResponseParser createParser() {
        return new BrandPromoParser(brandId, brandName);
    }

    @Override
    public String getUrl() {
        // brandId is inserted before the shared placeholders, which replacePlaceholders fills only
        // when their values are non-empty.
        String url = (SelreTo.getServerUrl() + PATH).replace("@BRAND_ID@", brandId);
        return replacePlaceholders(url);
    }
}
