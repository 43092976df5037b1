package com.moengage.pushamp.data.remote;

import com.moengage.core.Logger;
import com.moengage.core.rest.Response;
import com.moengage.pushamp.data.model.CampaignSyncResult;
import com.moengage.pushamp.data.model.PushAmpRequest;

/**
 *
 * Abstracts the remote calls and expose the parsed response.
 */
public class PushAmpRemoteRepository {

    private PushAmpApiClient apiClient;
    private PushAmpResponseParser responseParser;

    public PushAmpRemoteRepository() {
        this.apiClient = new PushAmpApiClient();
        this.responseParser = new PushAmpResponseParser();
    }

    /**
     * Fetches the campaigns for the push amplification request from the remote server.
     * @param pushAmpRequest request object for building the api call.
     * @return sync result with the campaigns corresponding to the pushAmpRequest.
     */
    public CampaignSyncResult fetchCampaigns(PushAmpRequest pushAmpRequest) {
        Logger.verbose("PushAmp_RemoteRepository fetchCampaignsFromServer() : Will fetch campaigns from server.");
        Response apiResponse = apiClient.fetchCampaigns(pushAmpRequest);
        // The parser always returns a result object, so callers never receive null, even when the
        // API client returns null.
        return responseParser.parseSyncResponse(apiResponse);
    }
}
