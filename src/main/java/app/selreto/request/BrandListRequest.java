/*
 * Builds the GET URL for the brand list from the configured server URL plus the path, with store,
 * country and product filled by replacePlaceholders, and parses the reply with BrandListParser.
 */
package app.selreto.request;

import app.selreto.network.ResponseListener;
import com.ixtania.sdk.selreto.SelreTo;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandListParser;

/**
 * Fetches the full brand list; SelreToManager matches id 1100 in its callbacks, so changing it
 * breaks that routing.
 */
public class BrandListRequest extends BaseRequest {

    /**
     * Appended directly to SelreTo.getServerUrl(), so that URL has to end with a slash for the
     * path to join correctly.
     */
    private static final String PATH = "provider/content/brand/brandlist"
            + "?store_id=@STORE_ID@&country=@COUNTRY@&product=@PRODUCT@";

    public BrandListRequest(String apiKey, String storeId, String country,
                            String product, ResponseListener listener) {
        super(apiKey, storeId, country, product, listener);
    }

    @Override
    public int getId() {
        return 1100;
    }

    @Override
    public ResponseParser createParser() {
        return new BrandListParser();
    }

    @Override
    public String getUrl() {
        return replacePlaceholders(SelreTo.getServerUrl() + PATH);
    }
}
