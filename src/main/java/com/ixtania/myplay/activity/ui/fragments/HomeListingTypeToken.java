/*
 * Captures the generic type IxtaniaResponse<HomeListingResponse> for Gson. Subclassing TypeToken
 * keeps the type argument at runtime, which a plain Class object would lose to erasure.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;

class HomeListingTypeToken extends TypeToken<IxtaniaResponse<HomeListingResponse>> {
    final PlaylistListingFragment fragment;

    HomeListingTypeToken(PlaylistListingFragment fragment) {
        this.fragment = fragment;
    }
}
