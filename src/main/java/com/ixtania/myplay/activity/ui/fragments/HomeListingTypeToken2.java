/*
 * Subclass of Gson's TypeToken that captures the full generic type
 * IxtaniaResponse<HomeListingResponse>, so a listing response can be deserialized with its type
 * arguments.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;

class HomeListingTypeToken2 extends TypeToken<IxtaniaResponse<HomeListingResponse>>
{
	final PlaylistListingFragment outer;
	
	HomeListingTypeToken2(PlaylistListingFragment outer){
		this.outer=outer;
	}
}
