/*
 * Fetches a track's media details from the server and then reports the play to analytics. The
 * constructor captures the track and the play data. run builds a MediaItem for the track, requests
 * its stream details and stores them in track.details. It then calls
 * CommonAnalytics.trackPlayEvent with the captured values, whether or not the request succeeded.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.api.exceptions.ApiException;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.api.exceptions.ResponseException;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Map;

final class TrackDetailsTask implements Runnable {
    /**
     * These values are handed unchanged to trackPlayEvent at the end of run. Only track is also
     * used to build the request, and it receives the fetched details.
     */
    final Track track;
    final String mediaType;
    final Context context;
    final String screenName;
    final long startPosition;
    final long endPosition;
    final String sourceId;
    final int pageIndex ;

    TrackDetailsTask(Track track, String mediaType, Context context, String screenName, long startPosition, long endPosition, String sourceId , int pageIndex) {
        this.track = track;
        this.mediaType = mediaType;
        this.context = context;
        this.screenName = screenName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.sourceId = sourceId;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        try {
            MediaItem mediaItem = new MediaItem(track.getId(), null, null, null, null, null, MediaType.TRACK.toString(), 0, 0, track.getImages(), track.getAlbumId(), null);
            mediaItem.setTag(track.getSourceItem());
            // The content type chosen here then picks both the server and the requested image
            // sizes. Video uses the user's video server URL and size code 1; anything else uses
            // the API config server with codes 2, 3 and 1 joined by commas.
            if (mediaType.equals(CommonAnalytics.video)) {
                mediaItem.setMediaContentType(MediaContentType.VIDEO);
            } else {
                mediaItem.setMediaContentType(MediaContentType.MUSIC);
            }
            DataManager dataManager = DataManager.getInstance(context);
            ApiConfig apiConfig = dataManager.getApiConfig();
            String  baseUrl = apiConfig.getServerUrl();
            String linkTypes = "";
            if(mediaItem.getMediaContentType() == MediaContentType.VIDEO){
                baseUrl = dataManager.getUserPrefs().getVideoServerUrl();
                linkTypes = MediaUrlResolver.getImageSize(1,DataManager.getDensityBucket());
            }else{
                linkTypes  = MediaUrlResolver.getImageSize(2,DataManager.getDensityBucket())
                        +","+MediaUrlResolver.getImageSize(3,DataManager.getDensityBucket())+
                        ","+MediaUrlResolver.getImageSize(1,DataManager.getDensityBucket());
            }
            MediaStreamUrlRequest request = new MediaStreamUrlRequest(baseUrl, apiConfig.getAuthKey(),
                    dataManager.getUserPrefs().getSessionId(),mediaItem,null,linkTypes);

            // execute returns the response directly, so run waits for the reply or an exception
            // before going on.
            ApiRequest.ContentRequest response = new ApiRequest().execute(request, context);

            AppLogger.log("loadTrackDetail Response:" + response);
            // A null response leaves track.details unchanged. Otherwise the parsed map's
            // "response_key_media_details" entry is cast to MediaTrackDetails and stored on the
            // track.
            if (response != null) {
                Map<String, Object> parsedResponsed = request.parseResponse(response);
                MediaTrackDetails details = (MediaTrackDetails) parsedResponsed.get("response_key_media_details");
                track.details = details;
            }
        }catch (ApiException e) {
            AppLogger.logException(e);
        }catch (NetworkCheck e) {
            AppLogger.logException(e);
        }catch (AuthException e) {
            AppLogger.logException(e);
        }catch (ResponseException e) {
            AppLogger.logException(e);
        }catch (Exception e) {
            AppLogger.logException(e);
        }
        // Sits after the try and its catches, so the play is tracked even when fetching the
        // details failed. In that case the track's earlier details are used. The false argument is
        // the same for every play reported from this task.
        CommonAnalytics.trackPlayEvent(context,screenName,track, startPosition, endPosition, mediaType, sourceId, false, pageIndex);
    }
}
