/*
 * Image-load callback for a radio tile. When the tile image loads, it makes the tile's title text
 * visible. A failed load changes nothing, so the title keeps whatever visibility it already had.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.ImageLoader;

class AdLoadSuccessListener implements ImageLoader.ImageLoadCallback {
    final RadioListingFragment.RadioListingAdapter parentHolder ;
    final RadioListingFragment.RadioListingAdapter.RadioTilesViewHolder.TileViewHolder holder;
  
    
 /**
  * Holds the tile holder so that the callback, which runs after the asynchronous load finishes,
  * can still reach that tile's title view.
  */
 AdLoadSuccessListener(
			RadioListingFragment.RadioListingAdapter radioListingAdapter, RadioListingFragment.RadioListingAdapter.RadioTilesViewHolder.TileViewHolder tileViewHolder) 
 {
		this.parentHolder = radioListingAdapter ;
		this.holder = tileViewHolder ;
	}

@Override
public void onSuccess() 
{
   this.holder.titleText.setVisibility(View.VISIBLE);
}

@Override
public void onError() 
{
	
}
}
