/*
 * Reads device properties (build fields, locale, screen size and density, Android id) on demand
 * and resolves the advertising id. startAdIdLookup chooses a source: with the Google Play services
 * advertising id client class present it starts an AdIdRunner thread that calls fetchAdIdInfo,
 * otherwise on a matching manufacturer it reads system settings directly. Either path stores the
 * id and passes it to the callback held by weak reference, so a callback that has been collected
 * is simply skipped.
 */
package device.info;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Device info utilities
 */
final class DeviceInfo {
    Context context;

    private String adId;
    /**
     * Weak so this object does not keep its callback alive; notifyAdIdListener checks for a
     * cleared reference before calling it.
     */
    private WeakReference<AdIdCallback> appInfoRef;

    DeviceInfo(Context con, AdIdCallback callback) {
        context = con;
        adId = null;
        appInfoRef = new WeakReference<>(callback);
    }

    interface AdIdCallback {
        void onAdIdReady(String adId);
    }

    /**
     * Blocking call, run from the AdIdRunner thread, so the callback fires on that worker thread.
     * Each listed failure and a null info return without storing an id or notifying; any other
     * throwable is rethrown.
     */
    final void fetchAdIdInfo(Context context) {
        AdvertisingIdClient.Info adInfo;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if(adInfo == null)
                return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            return;
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            return;
        } catch(IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch(Throwable throwable) {
            throw throwable;
        }
        adId = adInfo.getId();
        notifyAdIdListener();
    }

    /**
     * Detects the client library by loading its class by name; a load failure yields false.
     */
    private boolean hasAdIdLibrary() {
        try {
            Class<?> cls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            System.out.println("Class " + cls + " found successfully!");
        } catch(Exception e) {
            return false;
        }

        return true;
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenHeight = 0;
        if (display != null) {
            Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        }

        return screenHeight;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = 0;
        if (display != null) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }

        return screenWidth;
    }

    private void notifyAdIdListener() {
        if (appInfoRef != null && appInfoRef.get() != null)
            appInfoRef.get().onAdIdReady(adId);
    }

    final String getLocale() {
        return Locale.getDefault().toString();
    }

    final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    final String getModel() {
        return Build.MODEL;
    }

    final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maps the exact screen density dpi to its bucket name, "other" if none matches.
     */
    final String getDensityBucket() {
        // Only exact matches map to a name: 480 gives "xxhdpi", while an in-between value such as
        // 420 gives "other".
        final int src = context.getResources().getDisplayMetrics().densityDpi;
        switch (src) {
            case 120:
                return "ldpi";

            case 160:
                return "mdpi";

            case 213: return "tvdpi";
            case 320:
                return "xhdpi";

            case 240:
                return "hdpi";

            case 480:
                return "xxhdpi";

            case 640: return "xxxhdpi";

            default:
                return "other";
        }
    }

    /**
     * Width then height, for example "1080x1920"; either side is 0 when no default display is
     * available.
     */
    final String getScreenSize() {
        return getScreenWidth() + "x" + getScreenHeight();
    }

    final String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Throws ClassNotFoundException when neither source applies, so the caller learns that no id
     * will arrive.
     */
    final void startAdIdLookup() throws Exception {
        if(hasAdIdLibrary()) {
            new Thread(new AdIdRunner(this)).start();
        }
        else if(Build.MANUFACTURER.equals("Amazon")) {
            // Reads the id only when limit_ad_tracking is 0; any other value, including the
            // default 2 used when the setting is missing, leaves adId null and sends no
            // notification. On this path the callback runs on the calling thread.
            ContentResolver contentResolver = context.getContentResolver();
            if (0 == Settings.Secure.getInt(contentResolver,
                    "limit_ad_tracking", 2)) {
                adId = Settings.Secure.getString(contentResolver,
                        "advertising_id");
                notifyAdIdListener();
            }
        }
        else
            throw new ClassNotFoundException("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }

    final String getBrand() {
        return Build.BRAND;
    }
}
