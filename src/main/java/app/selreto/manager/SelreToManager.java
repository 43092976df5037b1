/*
 * Loads the brand list on construction and passes it to one weakly held listener, which also
 * receives requests to open a brand. The constructor initialises the request and image singletons,
 * stores itself in instance and calls load. The reply for request id 1100 arrives in onResponse or
 * onError, and both end in notifyBrandsLoaded. That method also replays a brand that canShowBrand
 * saved while no list was held.
 */
package app.selreto.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.image.ImageLoader;
import data.model.Brand;
import app.selreto.network.ApiException;
import app.selreto.network.RequestManager;
import app.selreto.network.ResponseListener;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandListParser;
import app.selreto.request.BrandListRequest;

import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelreToManager implements ResponseListener {

    public static SelreToManager instance;

    /**
     * Set between a successful execute and notifyBrandsLoaded, so load does not start a second
     * request in the meantime.
     */
    public boolean loading = false;

    public String apiKey;

    public String storeId;

    public String country;

    public String product;

    public String brandTitle;

    public List<Brand> brands;

    public WeakReference<BrandsLoaderListener> listener;

    public OnSelreToItemClickListener clickListener;

    /**
     * A brand asked for by canShowBrand before the list had loaded, with its delay.
     */
    public String pendingBrandId;

    public long pendingDelay;

    public SelreToManager(Context context, String apiKey, String storeId, String country,
                           String product) {
        this.apiKey = apiKey;
        this.storeId = storeId;
        this.country = country;
        this.product = product;
        instance = this;
        RequestManager.init(context);
        ImageLoader.init(context);
        load();
    }

    public void load() {
        if (!loading) {
            // Dropping the old list makes hasBrands false and routes canShowBrand into its pending
            // path until the reply arrives.
            if (brands != null) {
                brands.clear();
                brands = null;
            }

            try {
                RequestManager.instance.execute(new BrandListRequest(apiKey, storeId, country, product, this));
                // Set only after execute succeeds; if it throws, loading stays false and a later
                // load can try again.
                loading = true;
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyBrandsLoaded() {
        loading = false;
        if (listener != null && listener.get() != null) {
            listener.get().onBrandsLoaderData(brandTitle, brands);
        }
        // After an error brands is still null, so the pending brand keeps waiting; with a list
        // present, canShowBrand never reaches load, so this replay cannot loop.
        if (pendingBrandId != null && brands != null) {
            String brandId = pendingBrandId;
            pendingBrandId = null;
            canShowBrand(brandId, pendingDelay);
        }
    }

    /**
     * Opens the screen of the brand with this id (a deep link) after delayMillis, through the
     * brand hub view listening for brands. Before the list has loaded the brand is kept and asked
     * again once it has; false when the brand is not in the list (or not loaded yet).
     */
    public boolean canShowBrand(String brandId, long delayMillis) {
        // Only the latest pending brand is kept, and load does nothing while a request is already
        // running.
        if (brands == null) {
            pendingBrandId = brandId;
            pendingDelay = delayMillis;
            load();
            return false;
        }
        for (final Brand brand : brands) {
            if (brand.id.equalsIgnoreCase(brandId)) {
                // Runs on the main thread once the delay ends; the listener is checked again then,
                // since it may have been collected meanwhile.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && listener.get() != null) {
                            listener.get().onShowBrand(brand);
                        }
                    }
                }, delayMillis);
                return true;
            }
        }
        return false;
    }

    public boolean hasBrands() {
        return brands != null;
    }

    @Override
    public void onResponse(int requestId, ResponseParser parser) {
        if (requestId == 1100) {
            // The cast relies on id 1100 belonging to BrandListRequest, whose parser is a
            // BrandListParser.
            BrandListParser brandListParser = (BrandListParser) parser;
            brands = brandListParser.brands;
            brandTitle = brandListParser.title;
            notifyBrandsLoaded();
        }
    }

    @Override
    public void onError(int requestId, ApiException exception) {
        if (requestId == 1100) {
            notifyBrandsLoaded();
        }
    }

    public OnSelreToItemClickListener getClickListener() {
        if (clickListener != null) {
            return clickListener;
        }
        return null;
    }

    public interface BrandsLoaderListener {
        void onBrandsLoaderData(String title, List<Brand> brands);

        void onShowBrand(Brand brand);
    }
}
