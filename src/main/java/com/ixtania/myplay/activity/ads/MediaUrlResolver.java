package com.ixtania.myplay.activity.ads;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Picks image sizes for the screen density. The server sends the images of an item as a map from
 * a size ("300x300") to URLs, and requests name the sizes they want in their "images" parameter.
 *
 * Types: 0 list thumbnail, 1 video thumbnail, 2 tile, 3 large tile, 4 detail header, 5 artist,
 * 6 promo banner.
 */
public class MediaUrlResolver {

	/** Video image sizes, largest first. */
	public static final String[] videoSizes = {"480x270", "320x180"};

	private static final String[][] SIZES = {
			// ldpi, mdpi
			{"100x100", "200x113", "150x150", "300x300", "200x200", "150x150", "320x180"},
			// hdpi, xhdpi
			{"150x150", "320x180", "300x300", "500x500", "300x300", "300x300", "480x270"},
			// xxhdpi, xxxhdpi
			{"300x300", "480x270", "500x500", "700x700", "500x500", "500x500", "720x405"},
	};

	private static int densityRow(String density) {
		if (density == null) {
			return 1;
		}
		switch (density) {
			case "ldpi":
			case "mdpi":
				return 0;
			case "xxhdpi":
			case "xxxhdpi":
				return 2;
			default:
				return 1;
		}
	}

	/**
	 * The image size of the given type for the density ("mdpi", "xhdpi" ...); an empty or unknown
	 * density counts as hdpi.
	 */
	public static String getImageSize(int type, String density) {
		String[] row = SIZES[densityRow(density)];
		if (type < 0 || type >= row.length) {
			type = 0;
		}
		return row[type];
	}

	/**
	 * The URLs of the image of the given type for the density, or null when the item has none of
	 * that size.
	 */
	public static String[] getImageUrls(Map<String, List<String>> images, int type, String density) {
		if (images == null) {
			return null;
		}
		List<String> urls = images.get(getImageSize(type, density));
		if (urls == null || urls.isEmpty()) {
			return null;
		}
		return urls.toArray(new String[0]);
	}

	/**
	 * The URLs of the video image of the first of videoSizes the item has, or null.
	 */
	public static String[] getVideoImageUrls(Map<String, List<String>> images) {
		if (images == null) {
			return null;
		}
		for (String size : videoSizes) {
			List<String> urls = images.get(size);
			if (urls != null && !urls.isEmpty()) {
				return urls.toArray(new String[0]);
			}
		}
		return null;
	}

	/**
	 * The first URL of whichever size the item has, or null.
	 */
	public static String getImageUrl(Map<String, List<String>> images) {
		if (images == null) {
			return null;
		}
		for (List<String> urls : images.values()) {
			if (urls != null && !urls.isEmpty()) {
				return urls.get(0);
			}
		}
		return null;
	}

	/**
	 * The first URL of the largest size ("WxH") the item has, or null.
	 */
	public static String getLargeImageUrl(Map<String, List<String>> images) {
		if (images == null) {
			return null;
		}
		String best = null;
		long bestArea = -1;
		for (Map.Entry<String, List<String>> entry : images.entrySet()) {
			List<String> urls = entry.getValue();
			if (urls == null || urls.isEmpty()) {
				continue;
			}
			long area = 0;
			String[] wh = entry.getKey() != null ? entry.getKey().split("x") : new String[0];
			if (wh.length == 2) {
				try {
					area = Long.parseLong(wh[0].trim()) * Long.parseLong(wh[1].trim());
				} catch (NumberFormatException e) {
					area = 0;
				}
			}
			if (area > bestArea) {
				bestArea = area;
				best = urls.get(0);
			}
		}
		return best;
	}

	/**
	 * A URL (of an image or a stream) as the app can load it: a full URL as given; a path the
	 * server sent relative to itself resolved against the content server's URL; null when blank.
	 */
	public static String resolve(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
			return null;
		}
		url = url.trim();
		try {
			java.net.URI uri = new java.net.URI(url);
			if (uri.isAbsolute()) {
				return url;
			}
			android.content.Context context = com.ixtania.myplay.activity.IxtaniaApplication.getContext();
			String server = context != null
					? com.ixtania.myplay.activity.ads.config.ApiConfig.getInstance(context).getServerUrl() : null;
			if (TextUtils.isEmpty(server)) {
				return url;
			}
			return new java.net.URI(server).resolve(uri).toString();
		} catch (java.net.URISyntaxException e) {
			return url;
		}
	}

	/**
	 * The tile image of an item: its own image URL, else the first URL of whichever size its
	 * images have, or null.
	 */
	public static String resolveImageUrl(com.ixtania.myplay.activity.data.dao.ixtania.MediaItem item) {
		if (item == null) {
			return null;
		}
		if (!TextUtils.isEmpty(item.getImageUrl())) {
			return item.getImageUrl();
		}
		return getImageUrl(item.getImages());
	}

	/**
	 * The picture of an artist item: the largest of its images, else its tile image.
	 */
	public static String resolveArtistImageUrl(com.ixtania.myplay.activity.data.dao.ixtania.MediaItem item) {
		if (item == null) {
			return null;
		}
		String url = getLargeImageUrl(item.getImages());
		return TextUtils.isEmpty(url) ? resolveImageUrl(item) : url;
	}

	/**
	 * The first URL of the given size, or null.
	 */
	public static String getImageUrl(Map<String, List<String>> images, String size) {
		if (images == null || TextUtils.isEmpty(size)) {
			return null;
		}
		List<String> urls = images.get(size);
		return urls == null || urls.isEmpty() ? null : urls.get(0);
	}
}
