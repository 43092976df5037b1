package com.ixtania.myplay.activity.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;

/**
 * Captures the generic type IxtaniaResponse<HomeListingResponse> so Gson can parse it despite
 * erasure.
 */
class HomeListingTypeToken4 extends TypeToken<IxtaniaResponse<HomeListingResponse>> {
    final HomeContentFragment outer;

    HomeListingTypeToken4(HomeContentFragment outer) {
        this.outer = outer;
    }
}
