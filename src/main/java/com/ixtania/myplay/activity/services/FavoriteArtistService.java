package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtania.myplay.activity.IxtaniaApplication;

/**
 * The follow state of artists, as ArtistFollowRequest records it per artist id. Started when the
 * user changes (logout), it forgets the state recorded for the previous user.
 */
public class FavoriteArtistService extends IntentService {

    /**
     * The store ArtistFollowRequest writes through DataResponseLoader.updateArtistFollow.
     */
    private static final String FOLLOW_PREFERENCES = "artist_follow";

    public FavoriteArtistService() {
        super("FavoriteArtistService");
    }

    public static boolean isFollowed(String artistId) {
        Context context = IxtaniaApplication.getContext();
        if (context == null || artistId == null) {
            return false;
        }
        return context.getSharedPreferences(FOLLOW_PREFERENCES, Context.MODE_PRIVATE).getBoolean(artistId, false);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getSharedPreferences(FOLLOW_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
