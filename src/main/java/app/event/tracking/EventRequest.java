/*
 * Describes the POST of one stored event to basePath plus "/event", with the row's JSON as the
 * body. It carries the row id into the EventResponse it creates, so that EventQueue.deliverSuccess
 * can delete the matching row. Responses are reported to the listener passed in, which is the
 * EventQueue.
 */
package app.event.tracking;

import app.json.ApiUtils;
import app.network.HttpMethod;
import app.network.NetworkRequest;
import app.network.RequestException;
import app.network.RequestListener;
import app.network.ResponseProcessor;

import java.util.Map;

//EVENT_ANALYTICS

final class EventRequest implements NetworkRequest {

    private int eventId;
    private String body;

    private String basePath;
    private RequestListener callback;

    EventRequest(RequestListener callback, int eventId, String body, String basePath) {
        this.eventId = eventId;
        this.body = body;
        this.basePath = basePath;

        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiUtils.getHeaders();
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public ResponseProcessor getProcessor() {
        // A new processor is made on each call, and each one carries this request's row id.
        return new EventResponse(eventId);
    }

    @Override
    public RequestListener getListener() {
        return callback;
    }

    @Override
    public void destroy() {
        // The listener reference is dropped, so getListener returns null afterwards.
        this.callback = null;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPath() {
        return ApiUtils.buildPath(basePath, "/event");
    }

    @Override
    public boolean shouldUseCaches() {
        return false;
    }

    @Override
    public int getId() {
        // EventQueue compares callback codes with this id.
        return 1002;
    }

    public class EventResponse implements ResponseProcessor {

        int eventId;

        private EventResponse(int eventId) {
            this.eventId = eventId;
        }

        @Override
        public boolean process(int statusCode, String content) throws RequestException {
            // Only HTTP 200 is treated as success; the content is ignored.
            return statusCode == 200;
        }
    }
}
