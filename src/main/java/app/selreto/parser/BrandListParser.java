/*
 * Builds the brands in a local list and assigns the fields only after every entry has parsed, so a
 * failure leaves title and brands as they were.
 */
package app.selreto.parser;

import data.model.Brand;
import app.selreto.network.ApiException;
import app.selreto.network.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the brand list response into brands and the section title that SelreToManager reads.
 */
public class BrandListParser implements ResponseParser {

    public String title;

    public List<Brand> brands;

    public BrandListParser() {
    }

    @Override
    public boolean parse(int code, String data) throws ApiException {
        if (code == 200) {
            try {
                JSONObject result = new JSONObject(data);
                JSONObject response = result.getJSONObject("response");
                JSONArray brands = response.getJSONArray("data");
                ArrayList<Brand> brandInfos = new ArrayList<>();
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject o = brands.getJSONObject(i);
                    // One malformed brand aborts the whole parse with ERROR_PARSE, unlike the
                    // listing parser, which skips bad entries.
                    brandInfos.add(new Brand(o));
                }

                // "Specials" is used when the response has no brand_bucket_title.
                String title = response.optString("brand_bucket_title", "Specials");

                this.title = title;
                this.brands = brandInfos;
                return true;
            } catch (JSONException e) {
                throw new ApiException(e.getMessage(),
                        ApiException.ERROR_PARSE, code, data);
            }
        } else {
            // Non-200 returns false and leaves title and brands unchanged.
            return false;
        }
    }
}
