package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.Tempo;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.List;
import java.util.Map;

/**
 * A search on the search URL of the settings, one page at a time; also the base of the discover
 * search, which shares its discover and paging parameters.
 * Requires result: "response_key_search": SearchResponse, "response_key_query",
 * "response_key_type" (Strings); or only "response_key_toast" when the server answers with a
 * message instead of results.
 */
public class QueryRequest extends ApiRequest {

    private String url;
    private String query;
    private String type;
    private String start;
    private String userId;
    private String source;
    private String length;

    protected QueryRequest() {
    }

    public QueryRequest(String url, String query, String type, String start, String userId, String source,
                        String length) {
        this.url = url;
        this.query = query;
        this.type = type;
        this.start = start;
        this.userId = userId;
        this.source = source;
        this.length = length;
    }

    @Override
    public int getRequestId() {
        return 200415;
    }

    @Override
    public String getUrl(Context context) {
        String filled = UrlTemplates.fillUser(context, RequestSupport.fill(url, "QUERY", query));
        return RequestSupport.query(filled, "query", query, "type", type, "start", start, "length", length,
                "user_id", userId, "source", source);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.searchResult(response, query, type, false);
    }

    protected String getDiscoverParams(Discover discover) {
        return discoverParams(discover);
    }

    protected String getIndexerParams(DiscoverSearchResultIndexer indexer) {
        return indexerParams(indexer);
    }

    /**
     * The discover selection as query parameters, each starting with '&': mood, category, era,
     * tempos (lower case, comma-joined), language and genre, where set. Null gives "".
     */
    static String discoverParams(Discover discover) {
        if (discover == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (discover.getMood() != null) {
            append(builder, "mood", discover.getMood().getName());
        }
        append(builder, "category", discover.getCategory());
        if (discover.getEra() != null) {
            append(builder, "era_from", discover.getEra().getFrom());
            append(builder, "era_to", discover.getEra().getTo());
        }
        List<Tempo> tempos = discover.getTempos();
        if (tempos != null && !tempos.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (Tempo tempo : tempos) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(tempo.toString().toLowerCase());
            }
            append(builder, "tempo", joined.toString());
        }
        append(builder, "language", discover.getLanguage());
        append(builder, "genre", discover.getGenre());
        return builder.toString();
    }

    /**
     * The page after the one the indexer describes: start is its start plus its length. Null
     * (the first page) gives "".
     */
    static String indexerParams(DiscoverSearchResultIndexer indexer) {
        if (indexer == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        append(builder, "start", indexer.getStartIndex() + indexer.getLength());
        append(builder, "length", indexer.getLength());
        return builder.toString();
    }

    private static void append(StringBuilder builder, String name, Object value) {
        if (value == null || String.valueOf(value).length() == 0) {
            return;
        }
        builder.append('&').append(name).append('=').append(RequestSupport.enc(value));
    }
}
