package com.ixtania.myplay.activity.core.ads.media;

/**
 * The media of an audio ad that the player plays between tracks; the player bar is told when one
 * starts.
 */
public class AdMedia {
}
