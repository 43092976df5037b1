package com.ixtania.myplay.activity.ads.playback.errors;

/**
 * An error reported while an audio ad plays; listeners receive it with the ad events.
 */
public class AdError {
}
