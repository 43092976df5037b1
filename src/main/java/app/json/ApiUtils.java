package app.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Request helpers of the analytics SDK: the JSON headers and the joining of a base URL and a path.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Joins with exactly one slash between base and path.
     */
    public static String buildPath(String base, String path) {
        if (base == null) {
            return path;
        }
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        } else if (baseSlash || pathSlash) {
            return base + path;
        }
        return base + "/" + path;
    }
}
