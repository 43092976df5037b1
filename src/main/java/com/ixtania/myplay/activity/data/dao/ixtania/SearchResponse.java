/*
 * Holds one page of results: the query and type it answers, the type's string id, a total count
 * and the items. query, type and typeId have setters, so a caller can stamp them onto a decoded
 * page. totalCount and items stay as decoded.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of search results for a query and a type.
 */
public class SearchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String query;
    @Expose
    private String type;
    @Expose
    @SerializedName("type_id")
    private String typeId;
    /**
     * The total as sent, which can differ from items.size() for a single page.
     */
    @Expose
    @SerializedName("total_count")
    private int totalCount;
    /**
     * Null when the JSON has no "items", so check before iterating.
     */
    @Expose
    private List<MediaItem> items;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
