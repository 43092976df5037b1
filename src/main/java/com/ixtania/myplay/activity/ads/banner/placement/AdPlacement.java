package com.ixtania.myplay.activity.ads.banner.placement;

/**
 * The app's ad slots. Each has a size ("BANNER", "LARGE_BANNER", "MEDIUM_RECTANGLE", "FLUID" or a
 * comma list of them, read by AdManager) and the ad unit ids it is served from. The unit ids are
 * handed out at run time (setAd_unit_id); a slot without one shows no ad.
 */
public enum AdPlacement {
	Video_Home_Banner("BANNER"),
	Player_Queue("BANNER"),
	Offline_Music("BANNER"),
	My_Playlist_Spot1("BANNER"),
	My_Playlist_Spot2("BANNER"),
	My_Playlist_Spot3("BANNER"),
	Home_Category_Playlist("BANNER"),
	Home_Category_Playlist_Large("LARGE_BANNER"),
	Home_Listing_Banner1("BANNER"),
	Home_Listing_Banner2("BANNER"),
	Home_Listing_Banner3("BANNER"),
	Home_Listing_Banner4("BANNER"),
	Home_Listing_Banner5("BANNER"),
	Home_Listing_Banner6("BANNER"),
	Home_Sticky_Banner("BANNER"),
	Home_Selreto_Banner("BANNER"),
	Search_Result_Song_Banner("BANNER"),
	Search_Result_Album_Banner("BANNER"),
	Search_Result_Playlist_Banner("BANNER"),
	Search_Result_Video_Banner("BANNER"),
	ArtistDetail_Listing_Banner1("BANNER"),
	ArtistDetail_Listing_Banner2("BANNER"),
	Video_Playlist_page_Banner("BANNER"),
	Video_Playlist_page_Banner1("BANNER"),
	Video_Loading_page_Banner("BANNER"),
	Video_Loading_page_Banner1("BANNER"),
	Video_Loading_page_Banner2("BANNER"),
	Radio_Listing_Banner("BANNER"),
	Radio_Listing_Square("MEDIUM_RECTANGLE"),
	My_Music_Landing_Spot1("BANNER"),
	My_Music_Landing_Spot2("BANNER"),
	My_Music_Landing_Spot3("BANNER"),
	Music_Player("BANNER"),
	Music_Player_Info_Banner("BANNER"),
	Music_Trivia_Banner("BANNER"),
	LinearTv_Portrait_Banner("BANNER"),
	LinearTv_Landscape_Banner("BANNER"),
	Splash_Ad_Audio_Player("BANNER"),
	More_Bucket_View_Top_Banner("BANNER");

	private final String ad_type;
	private String ad_unit_id = "";
	private final String vmax_unit_id = "";

	AdPlacement(String ad_type) {
		this.ad_type = ad_type;
	}

	public String get_ad_type() {
		return ad_type;
	}

	public String get_ad_unit_id() {
		return ad_unit_id;
	}

	public void setAd_unit_id(String ad_unit_id) {
		this.ad_unit_id = ad_unit_id;
	}

	public String get_vmax_unit_id() {
		return vmax_unit_id;
	}
}
