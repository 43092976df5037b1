package com.ixtania.myplay.activity.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;

/**
 * The subclass captures IxtaniaResponse<HomeListingResponse> at runtime for Gson, since erasure
 * would otherwise lose the type arguments.
 */
class HomeListingTypeToken3 extends TypeToken<IxtaniaResponse<HomeListingResponse>> {
    final RadioListingFragment fragment;

    HomeListingTypeToken3(RadioListingFragment radioListingFragment) {
        fragment = radioListingFragment;
    }
}
