/*
 * Supplies the Cast framework's configuration. The receiver application id comes from a string
 * resource, no notification options are set, and ExpandedControlsActivity serves as the expanded
 * controller screen. A nested image picker chooses which artwork from the media metadata the
 * framework shows.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.ExpandedControlsActivity;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new CastImagePicker())
                .setNotificationOptions((NotificationOptions) null)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.crome_cast_app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the framework's default Cast one.
        return null;
    }

    /**
     * Picks the first image for type 0 or when only one exists, otherwise the second.
     */
    private static class CastImagePicker extends ImagePicker {
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            // Null metadata, or metadata with no images, yields null, so no image is picked.
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                List<WebImage> images = mediaMetadata.getImages();
                // Checked before the type, so a one-image list never reaches images.get(1); with
                // images [a] and type 2 the result is a.
                if (images.size() == 1) {
                    return images.get(0);
                }
                // Type 0 gets the first image and any other type gets the second, e.g. images [a,
                // b] with type 3 returns b.
                if (type == 0) {
                    return images.get(0);
                } else {
                    return images.get(1);
                }
            }
            return null;
        }
    }
}
