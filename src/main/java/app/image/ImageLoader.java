/*
 * Serves the brand hub's images. load answers from an in-memory LRU cache keyed by URL and size;
 * otherwise it downloads the bytes on one of three worker threads. The bytes are decoded with a
 * power-of-two subsample, cached, and posted to the main thread. Failures, including an empty URL,
 * reach the listener through onError on the main thread. init must run before instance is used.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the brand hub's images over HTTP on background threads, scaled down to the asked size
 * (-1 keeps the original), and keeps the recent ones in memory.
 */
public class ImageLoader {

    public static ImageLoader instance;

    private static final int TIMEOUT_MS = 15000;

    public final Context context;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LruCache<String, Bitmap> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // The cache budget is one eighth of the maximum heap, in kilobytes; for example, a 256 MB
        // heap gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in KB to match the budget. For example, a 400x300 ARGB_8888
                // bitmap of 480000 bytes counts as 468.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
    }

    public void load(final ImageLoadListener listener, final String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            deliverError(listener, url, "empty url");
            return;
        }
        // A key looks like url#200x150, so the same URL requested at another size is downloaded
        // and cached again.
        final String key = url + "#" + width + "x" + height;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // A cache hit calls the listener at once on the caller's thread, not through the main
            // handler.
            listener.onLoaded(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decode(download(url), width, height);
                    // decodeByteArray returns null for bytes that are not a decodable image.
                    if (bitmap == null) {
                        deliverError(listener, url, "not an image");
                        return;
                    }
                    cache.put(key, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(url, bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Only IOExceptions from the download are turned into onError here.
                    deliverError(listener, url, e.getMessage());
                }
            }
        });
    }

    private void deliverError(final ImageLoadListener listener, final String url, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(url, message);
            }
        });
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200, such as 204 or 404, fails the load.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Disconnects on failure as well as on success.
            connection.disconnect();
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers width x height.
     */
    static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Example: a 1000x800 image asked at 200x150 doubles the sample to 2 (500x400), then 4
            // (250x200). It stops before 8 because 125 is less than 200, so it decodes at about
            // 250x200.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        // Without a positive width and height, the options stay at their defaults and the image
        // decodes at full size.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
