/*
 * Puts an already loaded bitmap into a circular image view; ArtworkLoadCallback hands it to
 * runOnUiThread so the view is changed on the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;

import de.hdodenhof.circleimageview.CircleImageView;

class ArtworkBitmapSetter implements Runnable {

	final ArtworkLoadCallback callback;

	final CircleImageView imageView;

	final Bitmap resource;

	ArtworkBitmapSetter(final ArtworkLoadCallback callback,
			final CircleImageView imageView, final Bitmap resource) {
		this.callback = callback;
		this.imageView = imageView;
		this.resource = resource;
	}

	@Override
	public void run() {
		this.imageView.setImageBitmap(this.resource);
	}
}
