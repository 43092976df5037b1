/*
 * An immutable pair of a success flag and the fetched campaign maps.
 */
package com.moengage.pushamp.data.model;

import java.util.List;
import java.util.Map;

/**
 *
 * Data model for capturing the result of campaign fetch api call.
 */
public class CampaignSyncResult {
    public final boolean success;
    public final List<Map<String, String>> campaigns;

    /**
     * Each map is one campaign payload of string keys and values.
     */
    public CampaignSyncResult(boolean success, List<Map<String, String>> campaigns) {
        this.success = success;
        this.campaigns = campaigns;
    }

    /**
     * Leaves campaigns null, which the parser uses for successful syncs with nothing to show.
     */
    public CampaignSyncResult(boolean success) {
        this(success, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || CampaignSyncResult.class != other.getClass()) {
            return false;
        }
        CampaignSyncResult that = (CampaignSyncResult) other;
        //noinspection SimplifiableIfStatement
        if (success != that.success) {
            return false;
        }
        // Lists compare element by element. For example, (true) equals (true, null) but not (true,
        // empty list).
        return campaigns != null ? campaigns.equals(that.campaigns) : that.campaigns == null;
    }
}
