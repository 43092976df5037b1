/*
 * A plain holder for one track's descriptive fields. Every field starts as an empty string or
 * zero, so getters return "" rather than null until a setter runs. Only title, file path, artist,
 * album, audio id and file name have accessors here; the other fields keep their initial values.
 */
package com.ixtania.myplay.xender_encryption;

class TrackDetails {
	private String artist = "";
	private String album = "";
	private String genre = "";
	private String title = "";
	private String duration = "";
	private String fileName = "";
	private int bitrate = 0;
	private int channels = 0;
	private String mimeType = "";
	private String language = "";
	private String composer = "";
	private String producer = "";
	private String releaseDate = "";
	private long fileSize = 0l;
	private String filePath = "";
	private String coverUrl = "";
	private int trackNumber = 0;
	private String audioId = "";
	public TrackDetails() {

	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getAudioId() {
		return audioId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setFilePath(String filePathName){
		this.filePath = filePathName;
	}

	public void setArtist(String artist){
		this.artist = artist;
	}

	public void setAlbum(String album){
		this.album = album;
	}

	public void setAudioId(String audioId){
		this.audioId = audioId;
	}

	public void setFileName(String fileName){
		this.fileName = fileName;
	}

}
