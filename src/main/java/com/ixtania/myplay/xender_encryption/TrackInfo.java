/*
 * A mutable metadata record for one track, which TrackStore reads to build database rows. Apart
 * from duration and file size, fields start as null, and TrackStore replaces null text with "".
 */
package com.ixtania.myplay.xender_encryption;

import android.text.TextUtils;

public class TrackInfo {

	private byte[] coverImage;
	
	private long fileSize;
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbum() {
		return album;
	}

	private long duration;
	private String artist;
	private String title;
	private String album;
	private String trackId;

	public void setTitle(String title){
		this.title = title;
	}

	public void setArtist(String artist){
		this.artist = artist;
	}

	void setTrackId(String id){
		trackId = id;
	}

	/**
	 * An empty or null id reads as "0", which is also the track_id column default.
	 */
	String getTrackId(){
		if (TextUtils.isEmpty(trackId))
			return "0";
		else
			return trackId;
	}

	public void setAlbum(String album){
		this.album = album;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setCoverImage(byte[] coverImage) {
		this.coverImage = coverImage;
	}
}
