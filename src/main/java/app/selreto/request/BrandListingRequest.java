/*
 * Requests one brand's listing under id 1101. It adds the brand id to the URL and passes the brand
 * id and name to BrandItemsParser, so each parsed item is tagged with them.
 */
package app.selreto.request;

import app.selreto.network.ResponseListener;
import com.ixtania.sdk.selreto.SelreTo;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandItemsParser;

public class BrandListingRequest extends BaseRequest {

    private static final String PATH = "provider/content/brand/listing"
            + "?store_id=@STORE_ID@&country=@COUNTRY@&product=@PRODUCT@&brand_id=@BRAND_ID@";

    public String brandId;

    public String brandName;

    public BrandListingRequest(String brandId, String brandName, String apiKey, String storeId, String country,
                               String product, ResponseListener listener) {
        super(apiKey, storeId, country, product, listener);
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public int getId() {
        return 1101;
    }

    @Override
    public ResponseParser createParser() {
        return new BrandItemsParser(brandId, brandName);
    }

    @Override
    public String getUrl() {
        // @BRAND_ID@ is filled here because replacePlaceholders only handles the three shared
        // markers, which it fills afterwards.
        String url = (SelreTo.getServerUrl() + PATH).replace("@BRAND_ID@", brandId);
        return replacePlaceholders(url);
    }
}
