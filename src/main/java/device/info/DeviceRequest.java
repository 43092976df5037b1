/*
 * Describes one uncached POST to the base URL's /device path carrying a prebuilt JSON body. Its
 * DeviceResponse carries the request type and token back to the listener so the success handler
 * knows what to persist.
 */
package device.info;

import app.json.ApiUtils;
import app.network.HttpMethod;
import app.network.NetworkRequest;
import app.network.RequestException;
import app.network.RequestListener;
import app.network.ResponseProcessor;

import java.util.Map;

final class DeviceRequest implements NetworkRequest {
    /**
     * Request id the listener checks in deliverSuccess to recognise these responses.
     */
    static final int ID = 1001;

    private RequestListener callback;
    private String body;
    private String requestType;
    private String baseUrl;
    private String token;

    DeviceRequest(RequestListener listener, String type, String body, String baseUrl, String token) {
        this.requestType = type;
        this.token = token;
        this.body = body;
        this.baseUrl = baseUrl;
        this.callback = listener;
    }

    @Override
    public void destroy() {
        // Drops the listener, so getListener returns null afterwards.
        callback = null;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public boolean shouldUseCaches() {
        return false;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getPath() {
        return ApiUtils.buildPath(baseUrl, "/device");
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiUtils.getHeaders();
    }

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public ResponseProcessor getProcessor() {
        // Returns a new processor on each call, carrying this request's type and token.
        return new DeviceResponse(requestType, token);
    }

    @Override
    public RequestListener getListener() {
        return callback;
    }

    public class DeviceResponse implements ResponseProcessor {
        String type;
        String token;

        private DeviceResponse(String type, String token) {
            this.type = type;
            this.token = token;
        }

        /**
         * Treats only HTTP status 200 as success; the body is ignored.
         */
        @Override
        public boolean process(int code, String json) throws RequestException {
            return code == 200;
        }
    }
}
