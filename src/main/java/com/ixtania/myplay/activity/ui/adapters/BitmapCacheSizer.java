/*
 * Measures entries of an LRU cache of bitmap drawables in kilobytes, so the maxSize given to the
 * constructor is a kilobyte budget.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

class BitmapCacheSizer extends LruCache<String, BitmapDrawable> {
	final HomeListingAdapter2 owner;

	BitmapCacheSizer(HomeListingAdapter2 owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
    	if(value.getBitmap() != null){
	        // Row bytes times height gives the pixel memory: 400 rows of 1600 bytes is 640000
	        // bytes, or 625 KB. Integer division rounds down, so a bitmap under 1024 bytes counts
	        // as 0.
	        int bitmapByteCount = value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
	        return bitmapByteCount/1024;
    		
    	}
    	else
    		return 0;
	}

}
