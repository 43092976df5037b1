/*
 * Wraps one page of a listing screen as Gson reads it, with the buckets in listings and the paging
 * numbers beside them; setListings lets code replace the bucket list after reading.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a listing screen: its buckets ("listings") and the page numbers.
 */
public class HomeListingResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private List<HomeListingData> listings;
    /**
     * Boxed, so it stays null when the JSON has no count, while the int page and offset fields
     * read 0 when absent.
     */
    @Expose
    private Integer count;
    @Expose
    @SerializedName("total_pages")
    private int totalPages;
    @Expose
    @SerializedName("page_offset")
    private int pageOffset;
    @Expose
    @SerializedName("item_offset")
    private int itemOffset;
    @Expose
    @SerializedName("content_source")
    private String contentSource;

    public List<HomeListingData> getListings() {
        return listings;
    }

    public void setListings(List<HomeListingData> listings) {
        this.listings = listings;
    }

    public Integer getCount() {
        return count;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public int getItemOffset() {
        return itemOffset;
    }

    public String getContentSource() {
        return contentSource;
    }
}
