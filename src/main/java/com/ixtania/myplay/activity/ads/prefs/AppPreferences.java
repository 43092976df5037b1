/*
 * Keeps the app's settings, user and subscription state, cached listings and server URL templates
 * in one private SharedPreferences file, reached through a single shared instance built from the
 * application context. Most members are thin getters and setters over one key, and the setters
 * write through apply(), so a new value is visible in memory at once and reaches disk in the
 * background. Several pairs of methods read and write the same key under different names, and some
 * answers are derived from other keys, such as the trial checks from the subscribed flag and the
 * offer type. Each key holds one type; reading it with a getter of another type throws
 * ClassCastException, so a key's type must never change.
 */
package com.ixtania.myplay.activity.ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.Map;

/**
 * The app's settings and user state, kept in one SharedPreferences file. The server URLs are
 * templates handed out by the config call (saved with setConfigUrls); a URL that was never given
 * reads as null.
 */
public class AppPreferences {

	/**
	 * Name of the backing file; a different name would open a different, empty file, and every
	 * value saved so far would no longer be found.
	 */
	private static final String PREFERENCES_NAME = "app_preferences";

	/**
	 * Key of the offline library JSON; saveOfflineData writes under it and getSettingsKey hands
	 * the same constant to readers, so writer and readers stay in step through this one value.
	 */
	private static final String OFFLINE_DATA_KEY = "offline_library";

	/**
	 * Created lazily by getInstance and replaced by refresh; both methods are synchronized on the
	 * class, so two threads calling first at the same moment still end up with a single instance.
	 */
	private static AppPreferences instance;

	/**
	 * Every getter reads from this handle and every setter opens its own editor on it.
	 */
	private final SharedPreferences preferences;

	private AppPreferences(Context context) {
		// The application context is used whatever context the caller passes, so the long-lived
		// shared instance never keeps an Activity alive.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences getInstance(Context context) {
		// Only the first call builds the instance; later calls return it and ignore their context
		// argument.
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	/**
	 * Drops the shared instance, so the next getInstance reads the stored values afresh.
	 */
	public static synchronized void refresh(Context context) {
		// Replaces the instance even when one already exists; objects obtained earlier from
		// getInstance still work but are no longer the shared one.
		instance = new AppPreferences(context);
	}

	/**
	 * Saves the server URL templates of the config reply, keyed as the getters name them:
	 * "store_config_url" for getStoreConfigUrl(), "home_list_primary_url" for
	 * getHomeListPrimaryUrl() and so on.
	 */
	public void setConfigUrls(Map<String, String> urls) {
		// One editor for the whole map, so all URLs are applied together in a single write instead
		// of one apply per key.
		SharedPreferences.Editor editor = preferences.edit();
		// Keys already stored but absent from this map keep their old values; urls must not be
		// null, since iterating it would throw NullPointerException.
		for (Map.Entry<String, String> entry : urls.entrySet()) {
			// A null value removes the key, so its getter reads null again, exactly like a URL
			// that was never given.
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}

	public boolean isUserLoggedIn() {
		// An unset flag reads false, so a fresh install starts logged out.
		return preferences.getBoolean("logged_in", false);
	}

	public void setLoggedIn(boolean value) {
		// Only the flag changes; the user id, session token and profile values live under their
		// own keys and are left as they are.
		preferences.edit().putBoolean("logged_in", value).apply();
	}

	/**
	 * "Logged in" or "Logged out", as the analytics trackers report it.
	 */
	public String getLoginStatus() {
		// Derived from the logged_in flag alone: an unset flag reads false and so reports "Logged
		// out".
		return isUserLoggedIn() ? "Logged in" : "Logged out";
	}

	/** 1 once the user has accepted the terms of use, else 0. */
	public int getTermsState() {
		// Stored as an int rather than a boolean; setTermsAccepted writes 1 for true and 0 for
		// false, and an unset key reads 0.
		return preferences.getInt("terms_state", 0);
	}

	public void setTermsAccepted(boolean value) {
		preferences.edit().putInt("terms_state", value ? 1 : 0).apply();
	}

	public boolean isSubscribed() {
		// Read by isFreeTrialUser and isTrialExpired, so flipping this flag moves a user with
		// offer type "free" from one of those checks to the other.
		return preferences.getBoolean("subscribed", false);
	}

	public void setSubscribed(boolean value) {
		preferences.edit().putBoolean("subscribed", value).apply();
	}

	/**
	 * An active plan whose offer type is "free" is a free trial.
	 */
	public boolean isFreeTrialUser() {
		// Example: subscribed true and offer type "free" gives true; any other offer type, or
		// none, gives false. Together with isTrialExpired this splits "free" users by the
		// subscribed flag, so the two can never both be true.
		return isSubscribed() && "free".equals(getOfferType());
	}

	/**
	 * The user's last plan was a free trial and the user is no longer subscribed.
	 */
	public boolean isTrialExpired() {
		// Same offer-type check as isFreeTrialUser with the subscribed flag negated; a user with
		// no stored offer type is never counted as expired, because "free".equals(null) is false.
		return !isSubscribed() && "free".equals(getOfferType());
	}

	/**
	 * "free" or "pro_" plus the plan type, e.g. "pro_monthly".
	 */
	public String getSubscriptionType() {
		// Returns "free" for a user whose type was never stored, rather than null.
		return preferences.getString("subscription_type", "free");
	}

	public void setSubscriptionTypeName(String value) {
		// The value is stored as given; nothing here checks it against the "free" or "pro_" forms
		// described on getSubscriptionType.
		preferences.edit().putString("subscription_type", value).apply();
	}

	public boolean hasDeferredDeepLink() {
		return preferences.getBoolean("deferred_deep_link", false);
	}

	public void setDeferredDeepLink(boolean value) {
		preferences.edit().putBoolean("deferred_deep_link", value).apply();
	}

	/**
	 * The install's media source (from AppsFlyer), read back as the acquisition source.
	 */
	public void setMediaSource(String value) {
		// Writes media_source, the same key getAcquisitionSource reads.
		preferences.edit().putString("media_source", value).apply();
	}

	public String getAcquisitionSource() {
		// Null until setMediaSource has stored a source.
		return preferences.getString("media_source", null);
	}

	public String getCountryCode(String defaultValue) {
		// The caller supplies the fallback, returned only while no country code has been stored.
		return preferences.getString("country_code", defaultValue);
	}

	public void setCountryCode(String value) {
		preferences.edit().putString("country_code", value).apply();
	}

	public void setFollowedArtistId(String value) {
		preferences.edit().putString("followed_artist_id", value).apply();
	}

	/**
	 * The last song ping not yet sent, saved as JSON; null when there is none.
	 */
	public ContentPingIxtania getLastSongPing() {
		// Delegates to readPing; null when nothing is saved or the saved text is empty.
		return readPing("last_song_ping");
	}

	public void setLastSongPing(String json) {
		// Takes already serialised JSON; nothing checks it here, so a malformed string only fails
		// later when getLastSongPing parses it.
		preferences.edit().putString("last_song_ping", json).apply();
	}

	public ContentPingIxtania getLastVideoPing() {
		// Same decoding path as the song ping, under its own key, so the two pings never overwrite
		// each other.
		return readPing("last_video_ping");
	}

	public void setLastVideoPing(String json) {
		preferences.edit().putString("last_video_ping", json).apply();
	}

	private ContentPingIxtania readPing(String key) {
		String json = preferences.getString(key, null);
		// TextUtils.isEmpty covers both a missing key (null) and an empty string, so neither
		// reaches the parser.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Parses with the Gson that GsonProvider configures for its sequence setting; a parse
		// error is not caught here and reaches the caller.
		return GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(json, ContentPingIxtania.class);
	}

	public void incrementStreamCount() {
		// Reads the stored count, 0 when unset, and writes it back plus one: a stored 4 becomes 5,
		// and the first call ever stores 1.
		setStreamCount(getStreamCount() + 1);
	}

	/**
	 * Number of saved songs a free user may browse offline.
	 */
	public int getFreeCacheLimit() {
		// 0 while the remote config has sent no limit.
		return preferences.getInt("free_cache_limit", 0);
	}

	/**
	 * Remote config: recommendations by the primary provider, read as "use the primary URLs".
	 */
	public void setUseRecommendationByAlibaba(boolean value) {
		// Writes use_primary_urls, the key usePrimaryUrls reads, so this setter and that getter
		// share one value under different names.
		preferences.edit().putBoolean("use_primary_urls", value).apply();
	}

	public boolean usePrimaryUrls() {
		// Defaults to false; this flag and the secondary one are stored independently, so both can
		// be true or both false at once.
		return preferences.getBoolean("use_primary_urls", false);
	}

	/**
	 * Remote config: recommendations by the secondary provider, read as "use the secondary URLs".
	 */
	public void setUseRecommendationByNetcore(boolean value) {
		// Writes use_secondary_urls, the key useSecondaryUrls reads.
		preferences.edit().putBoolean("use_secondary_urls", value).apply();
	}

	public boolean useSecondaryUrls() {
		return preferences.getBoolean("use_secondary_urls", false);
	}

	public String getUserId() {
		return preferences.getString("user_id", null);
	}

	public void setUserId(String value) {
		preferences.edit().putString("user_id", value).apply();
	}

	/** The session the sign-in stored: one value with the session token. */
	public String getSessionId() {
		// Reads session_token through getSessionToken, so session id and session token always
		// return the same value.
		return getSessionToken();
	}

	public void setSessionId(String value) {
		// Writing through either name overwrites the other, as both land on session_token.
		setSessionToken(value);
	}

	public String getSessionToken() {
		return preferences.getString("session_token", null);
	}

	public void setSessionToken(String value) {
		preferences.edit().putString("session_token", value).apply();
	}

	public String getAnonymousId() {
		return preferences.getString("anonymous_id", null);
	}

	public String getIxtaniaId() {
		return preferences.getString("ixtania_id", null);
	}

	public void setIxtaniaId(String value) {
		preferences.edit().putString("ixtania_id", value).apply();
	}

	public String getLoginMethod() {
		return preferences.getString("login_method", null);
	}

	/** The app language's name; English, the language of the app's own texts, until one is chosen. */
	public String getDisplayLanguage() {
		// "English" is returned until setDisplayLanguage stores a name.
		return preferences.getString("display_language", "English");
	}

	public void setDisplayLanguage(String value) {
		preferences.edit().putString("display_language", value).apply();
	}

	public String getPaymentSource() {
		return preferences.getString("payment_source", null);
	}

	public void setPaymentSource(String value) {
		preferences.edit().putString("payment_source", value).apply();
	}

	public String getDeeplink() {
		return preferences.getString("deeplink", null);
	}

	public String getAffiliateCode() {
		return preferences.getString("affiliate_code", null);
	}

	public String getHubType() {
		return preferences.getString("hub_type", null);
	}

	public String getHubMean() {
		return preferences.getString("hub_mean", null);
	}

	public String getSubscriptionStatus() {
		return preferences.getString("subscription_status", null);
	}

	public void setSubscriptionStatus(String value) {
		preferences.edit().putString("subscription_status", value).apply();
	}

	public String getSourceParam() {
		return preferences.getString("source_param", null);
	}

	public void setSourceParam(String value) {
		preferences.edit().putString("source_param", value).apply();
	}

	public String getContentTypeParam() {
		return preferences.getString("content_type_param", null);
	}

	public String getRegionParam() {
		return preferences.getString("region_param", null);
	}

	public String getPreferenceCode() {
		return preferences.getString("preference_code", null);
	}

	public String getPrefetchDate() {
		// Returns an empty string, not null, when nothing is stored, so callers can compare it
		// without a null check.
		return preferences.getString("prefetch_date", "");
	}

	public void setPrefetchDate(String value) {
		preferences.edit().putString("prefetch_date", value).apply();
	}

	public String getLanguagesJson() {
		return preferences.getString("languages_json", null);
	}

	public void setLanguagesJson(String value) {
		preferences.edit().putString("languages_json", value).apply();
	}

	public String getLastStreamJson() {
		return preferences.getString("last_stream_json", null);
	}

	public void setLastStreamJson(String value) {
		preferences.edit().putString("last_stream_json", value).apply();
	}

	public String getPlayerQueue() {
		return preferences.getString("player_queue", null);
	}

	public void setPlayerQueue(String value) {
		preferences.edit().putString("player_queue", value).apply();
	}

	public String getStoredPlayingQueueJson() {
		return preferences.getString("playing_queue_json", null);
	}

	public void setStoredPlayingQueueJson(String value) {
		preferences.edit().putString("playing_queue_json", value).apply();
	}

	public String getStoredRecentTracksJson() {
		return preferences.getString("recent_tracks_json", null);
	}

	public String getOrderId() {
		return preferences.getString("order_id", null);
	}

	public String getPhoneNumber() {
		return preferences.getString("phone_number", null);
	}

	public void setPhoneNumber(String value) {
		preferences.edit().putString("phone_number", value).apply();
	}

	public String getUserEmail() {
		return preferences.getString("user_email", null);
	}

	public void setUserEmail(String value) {
		preferences.edit().putString("user_email", value).apply();
	}

	public String getFirstName() {
		return preferences.getString("first_name", null);
	}

	public void setFirstName(String value) {
		preferences.edit().putString("first_name", value).apply();
	}

	public String getLastName() {
		return preferences.getString("last_name", null);
	}

	public void setLastName(String value) {
		preferences.edit().putString("last_name", value).apply();
	}

	public String getProfileFirstName() {
		// The profile, social and account name and image getters all default to "" rather than
		// null.
		return preferences.getString("profile_first_name", "");
	}

	public String getProfileLastName() {
		return preferences.getString("profile_last_name", "");
	}

	public String getSocialFirstName() {
		return preferences.getString("social_first_name", "");
	}

	public String getSocialLastName() {
		return preferences.getString("social_last_name", "");
	}

	public String getAccountFirstName() {
		return preferences.getString("account_first_name", "");
	}

	public String getAccountLastName() {
		return preferences.getString("account_last_name", "");
	}

	public String getProfileImageUrl() {
		return preferences.getString("profile_image_url", "");
	}

	public String getSocialImageUrl() {
		return preferences.getString("social_image_url", "");
	}

	public void setGigyaSessionToken(String value) {
		preferences.edit().putString("gigya_session_token", value).apply();
	}

	public void setGigyaSessionSecret(String value) {
		preferences.edit().putString("gigya_session_secret", value).apply();
	}

	public void setGameToken(String value) {
		preferences.edit().putString("game_token", value).apply();
	}

	public String getSilentUserId() {
		return preferences.getString("silent_user_id", null);
	}

	public void setSilentUserId(String value) {
		preferences.edit().putString("silent_user_id", value).apply();
	}

	public String getPartnerUserId() {
		return preferences.getString("partner_user_id", null);
	}

	public void setPartnerUserId(String value) {
		preferences.edit().putString("partner_user_id", value).apply();
	}

	public String getPreviousUserId() {
		return preferences.getString("previous_user_id", null);
	}

	public void setAutoRenewalMessage(String value) {
		preferences.edit().putString("auto_renewal_message", value).apply();
	}

	public String getOfferType() {
		// Only the exact, case-sensitive value "free" counts in the trial checks above.
		return preferences.getString("offer_type", null);
	}

	public void setOfferType(String value) {
		preferences.edit().putString("offer_type", value).apply();
	}

	public String getSubscriptionId() {
		return preferences.getString("subscription_id", null);
	}

	public void setSubscriptionId(String value) {
		preferences.edit().putString("subscription_id", value).apply();
	}

	public void setSubscriptionPlanId(String value) {
		preferences.edit().putString("subscription_plan_id", value).apply();
	}

	public void setSubscriptionPlanName(String value) {
		preferences.edit().putString("subscription_plan_name", value).apply();
	}

	public void setSubscriptionStartDate(String value) {
		preferences.edit().putString("subscription_start_date", value).apply();
	}

	public String getSubscriptionEndDate() {
		return preferences.getString("subscription_end_date", null);
	}

	public void setSubscriptionEndDate(String value) {
		preferences.edit().putString("subscription_end_date", value).apply();
	}

	public String getPaymentSourceDetail() {
		return preferences.getString("payment_source_detail", null);
	}

	public void setPaymentSourceDetail(String value) {
		preferences.edit().putString("payment_source_detail", value).apply();
	}

	public void setCampaign(String value) {
		preferences.edit().putString("campaign", value).apply();
	}

	public String getSelectedLanguages() {
		return preferences.getString("selected_languages", null);
	}

	public void setSelectedLanguages(String value) {
		preferences.edit().putString("selected_languages", value).apply();
	}

	public int getStoreId() {
		// 0 while no store has been chosen.
		return preferences.getInt("store_id", 0);
	}

	public void setStoreId(int value) {
		preferences.edit().putInt("store_id", value).apply();
	}

	public int getFavouriteSongCount() {
		return preferences.getInt("favourite_song_count", 0);
	}

	public void setFavouriteSongCount(int value) {
		preferences.edit().putInt("favourite_song_count", value).apply();
	}

	public int getStreamCount() {
		// 0 when unset; incrementStreamCount builds on this value.
		return preferences.getInt("stream_count", 0);
	}

	public void setStreamCount(int value) {
		preferences.edit().putInt("stream_count", value).apply();
	}

	public int getRemainingDays() {
		return preferences.getInt("remaining_days", 0);
	}

	public void setRemainingDays(int value) {
		preferences.edit().putInt("remaining_days", value).apply();
	}

	public void setPendingRenewalCount(int value) {
		preferences.edit().putInt("pending_renewal_count", value).apply();
	}

	public int getAudioQuality() {
		return preferences.getInt("audio_quality", 0);
	}

	public void setAudioQuality(int value) {
		preferences.edit().putInt("audio_quality", value).apply();
	}

	public int getAudioDownloadQuality() {
		return preferences.getInt("audio_download_quality", 0);
	}

	public void setAudioDownloadQuality(int value) {
		preferences.edit().putInt("audio_download_quality", value).apply();
	}

	public int getVideoDownloadQuality() {
		return preferences.getInt("video_download_quality", 0);
	}

	public void setVideoDownloadQuality(int value) {
		preferences.edit().putInt("video_download_quality", value).apply();
	}

	public int getUserType() {
		return preferences.getInt("user_type", 0);
	}

	public void setTracksRestoreVersion(int value) {
		preferences.edit().putInt("tracks_restore_version", value).apply();
	}

	public int getDownloadedSongCount() {
		return preferences.getInt("downloaded_song_count", 0);
	}

	public void setDownloadedSongCount(int value) {
		preferences.edit().putInt("downloaded_song_count", value).apply();
	}

	public boolean isFirstStreamSent() {
		return preferences.getBoolean("first_stream_sent", false);
	}

	public void setFirstStreamSent(boolean value) {
		preferences.edit().putBoolean("first_stream_sent", value).apply();
	}

	public boolean isFreeTrialEventSent() {
		return preferences.getBoolean("free_trial_event_sent", false);
	}

	public void setFreeTrialEventSent(boolean value) {
		preferences.edit().putBoolean("free_trial_event_sent", value).apply();
	}

	public void setSubscriptionFeatureEnabled(boolean value) {
		preferences.edit().putBoolean("subscription_feature_enabled", value).apply();
	}

	public boolean isAdsEnabled() {
		// Ads are on by default: an unset key reads true, so only an explicit setAdsEnabled(false)
		// turns them off.
		return preferences.getBoolean("ads_enabled", true);
	}

	public void setAdsEnabled(boolean value) {
		preferences.edit().putBoolean("ads_enabled", value).apply();
	}

	/** Seconds between two ad refreshes. */
	public int getAdRefreshInterval() {
		// 30 seconds when no interval has been stored.
		return preferences.getInt("ad_refresh_interval", 30);
	}

	public void setAutoRenewal(boolean value) {
		preferences.edit().putBoolean("auto_renewal", value).apply();
	}

	public void setStoreChanged(boolean value) {
		preferences.edit().putBoolean("store_changed", value).apply();
	}

	public boolean isFirstDownloadDone() {
		return preferences.getBoolean("first_download_done", false);
	}

	public void setFirstDownloadDone(boolean value) {
		preferences.edit().putBoolean("first_download_done", value).apply();
	}

	public boolean isPrefetchEnabled() {
		// Prefetch and prefetch permission both default to true, so an unset key allows
		// prefetching.
		return preferences.getBoolean("prefetch_enabled", true);
	}

	public boolean isPrefetchAllowed() {
		return preferences.getBoolean("prefetch_allowed", true);
	}

	public boolean isOnboardingCompletedSent() {
		return preferences.getBoolean("onboarding_completed_sent", false);
	}

	public void setOnboardingCompletedSent(boolean value) {
		preferences.edit().putBoolean("onboarding_completed_sent", value).apply();
	}

	public boolean isAudioCachingEnabled() {
		// Audio caching defaults to on for an unset key.
		return preferences.getBoolean("audio_caching_enabled", true);
	}

	public boolean isPlayerActive() {
		return preferences.getBoolean("player_active", false);
	}

	public void setPlayerActive(boolean value) {
		preferences.edit().putBoolean("player_active", value).apply();
	}

	public boolean isCellularDownloadEnabled() {
		return preferences.getBoolean("cellular_download_enabled", false);
	}

	public void setCellularDownloadEnabled(boolean value) {
		preferences.edit().putBoolean("cellular_download_enabled", value).apply();
	}

	public void setModeChanged(boolean value) {
		preferences.edit().putBoolean("mode_changed", value).apply();
	}

	public void setModeChangePending(boolean value) {
		preferences.edit().putBoolean("mode_change_pending", value).apply();
	}

	public void setAwaitingOtp(boolean value) {
		preferences.edit().putBoolean("awaiting_otp", value).apply();
	}

	public void setSessionActive(boolean value) {
		preferences.edit().putBoolean("session_active", value).apply();
	}

	public void setGigyaLoginFlag(boolean value) {
		preferences.edit().putBoolean("gigya_login", value).apply();
	}

	public boolean isRealUserFlag() {
		// Reads the same real_user key as isSilentUser, which always returns the opposite.
		return preferences.getBoolean("real_user", false);
	}

	public void setRealUserFlag(boolean value) {
		preferences.edit().putBoolean("real_user", value).apply();
	}

	public void setNewUserPending(boolean value) {
		preferences.edit().putBoolean("new_user_pending", value).apply();
	}

	public boolean isFreeDownloadsCompleted() {
		return preferences.getBoolean("free_downloads_completed", false);
	}

	public void setFreeDownloadsCompleted(boolean value) {
		preferences.edit().putBoolean("free_downloads_completed", value).apply();
	}

	public void setUseSearchPoweredByEs(boolean value) {
		preferences.edit().putBoolean("use_search_powered_by_es", value).apply();
	}
	public boolean isOfflineMode() {
		// offline_mode and online_mode (setOnlineMode) are separate keys, so setting one never
		// clears the other.
		return preferences.getBoolean("offline_mode", false);
	}

	public void setOfflineMode(boolean value) {
		preferences.edit().putBoolean("offline_mode", value).apply();
	}

	public void setOnlineMode(boolean value) {
		preferences.edit().putBoolean("online_mode", value).apply();
	}

	public boolean isWifiOnlyStreaming() {
		return preferences.getBoolean("wifi_only_streaming", false);
	}

	public boolean isRegistered() {
		return preferences.getBoolean("registered", false);
	}

	public void setRegistered(boolean value) {
		preferences.edit().putBoolean("registered", value).apply();
	}

	/**
	 * A user the server did not mark as real (see setRealUserFlag) is a silent user.
	 */
	public boolean isSilentUser() {
		// The negation of isRealUserFlag: a fresh install with no flag stored counts as a silent
		// user.
		return !preferences.getBoolean("real_user", false);
	}

	public void setCastSupported(boolean value) {
		preferences.edit().putBoolean("cast_supported", value).apply();
	}

	/**
	 * Whether cast support was ever recorded.
	 */
	public boolean isCastSupportSaved() {
		// contains() tells "never recorded" apart from "recorded as false", which a getBoolean
		// with a default cannot do.
		return preferences.contains("cast_supported");
	}

	public void setStartupEnabled(boolean value) {
		preferences.edit().putBoolean("startup_enabled", value).apply();
	}

	/**
	 * Counts one more "keep showing" choice of the startup trivia dialog.
	 */
	public void commitStartupChoice() {
		// Builds on getStartupChoice, so counting starts from 0 when the key is unset: the first
		// call stores 1.
		preferences.edit().putInt("startup_choice", getStartupChoice() + 1).apply();
	}

	public int getStartupChoice() {
		return preferences.getInt("startup_choice", 0);
	}

	public void clearStartupChoice() {
		// Removing the key, rather than writing 0, returns getStartupChoice to its default 0 all
		// the same.
		preferences.edit().remove("startup_choice").apply();
	}

	public void setEqualiserRemembered(boolean value) {
		// Writes equaliser_alert, the key isEqualiserAlertEnabled reads with a default of true.
		preferences.edit().putBoolean("equaliser_alert", value).apply();
	}

	public void setShowTrendDialog(boolean value) {
		preferences.edit().putBoolean("show_trend_dialog", value).apply();
	}

	/** The user has not turned the trend offer off ("don't show again"). */
	public boolean shouldShowDiscoveryTrend() {
		// Same key as setShowTrendDialog; the default true keeps the offer on until it is set to
		// false.
		return preferences.getBoolean("show_trend_dialog", true);
	}

	/** The trend offer after a discovery mix is switched on for this app. */
	public boolean isDiscoveryTrendEnabled() {
		return preferences.getBoolean("discovery_trend_enabled", true);
	}

	/** The player asks the server for the playback details (social) of the playing track. */
	public boolean isPlaybackDetailsEnabled() {
		return preferences.getBoolean("playback_details_enabled", true);
	}

	/** Counts songs the user added to the queue; with reset the count starts again at count. */
	public void updateSongsAddedCount(int count, boolean reset) {
		// Example: with 3 stored and count 2, the total becomes 5 without reset and 2 with reset;
		// an unset total counts as 0.
		int total = reset ? count : preferences.getInt("songs_added_count", 0) + count;
		preferences.edit().putInt("songs_added_count", total).apply();
	}

	/**
	 * English is the app language: the user kept the default language (0).
	 */
	public boolean isEnglishSelected() {
		// Equal to getSelectedLanguage() == 0, so a user who never chose a language counts as
		// having English selected.
		return getSelectedLanguage() == 0;
	}

	public boolean isDarkTheme() {
		return preferences.getBoolean("dark_theme", false);
	}

	/**
	 * The app language chosen by the user; 0 is the default language.
	 */
	public int getSelectedLanguage() {
		return preferences.getInt("selected_language", 0);
	}

	/**
	 * The app theme chosen by the user; 0 is the default theme.
	 */
	public int getThemeMode() {
		return preferences.getInt("theme_mode", 0);
	}

	public String getAppTheme() {
		return preferences.getString("app_theme", null);
	}

	public String getAppThemeJson() {
		return preferences.getString("app_theme_json", null);
	}

	/** The app guide was shown once, so it is not shown again. */
	public void setAppGuideShown(boolean value) {
		preferences.edit().putBoolean("app_guide_shown", value).apply();
	}

	/** The chosen app theme as JSON; null is the default theme. */
	public void setAppThemeJson(String value) {
		preferences.edit().putString("app_theme_json", value).apply();
	}

	public int getDownloadLimit() {
		return preferences.getInt("download_limit", 0);
	}

	public void setMsisdn(String value) {
		preferences.edit().putString("msisdn", value).apply();
	}

	public String getGcmToken() {
		return preferences.getString("gcm_token", null);
	}

	public String getCurrentSubscriptionKey() {
		// Joins id and end date with a colon; an unset part appears as the text "null", e.g. id
		// "42" with no end date gives "42:null".
		return getSubscriptionId() + ":" + getSubscriptionEndDate();
	}

	public void setLastCheckedSubscriptionKey(String value) {
		preferences.edit().putString("last_checked_subscription_key", value).apply();
	}

	public String getVideoQuality() {
		return preferences.getString("video_quality", null);
	}

	public void setVideoQuality(String value) {
		preferences.edit().putString("video_quality", value).apply();
	}

	public String getTopArtistTrackDetails() {
		return preferences.getString("top_artist_track_details", null);
	}

	public void setTopArtistTrackDetails(String value) {
		preferences.edit().putString("top_artist_track_details", value).apply();
	}

	public String getDiscoverySession() {
		return preferences.getString("discovery_session", null);
	}

	public int getDiscoveryPosition() {
		return preferences.getInt("discovery_position", 0);
	}

	public void setPlayMode(int value) {
		preferences.edit().putInt("play_mode", value).apply();
	}

	public void setPlayerViewMode(int value) {
		preferences.edit().putInt("player_view_mode", value).apply();
	}

	public boolean isPlaylistFavoritesLogged() {
		return preferences.getBoolean("playlist_favorites_logged", false);
	}

	public void setPlaylistFavoritesLogged(boolean value) {
		preferences.edit().putBoolean("playlist_favorites_logged", value).apply();
	}

	public boolean isShowOfflineTabMessage() {
		return preferences.getBoolean("show_offline_tab_message", true);
	}

	public void setShowOfflineTabMessage(boolean value) {
		preferences.edit().putBoolean("show_offline_tab_message", value).apply();
	}

	public void setPendingAction(String value) {
		preferences.edit().putString("pending_action", value).apply();
	}

	public void setVersionChecked(boolean value) {
		preferences.edit().putBoolean("version_checked", value).apply();
	}

	public void setLastAnalyticsDate(String value) {
		preferences.edit().putString("last_analytics_date", value).apply();
	}

	public boolean isStoragePermissionAsked() {
		return preferences.getBoolean("storage_permission_asked", false);
	}

	public void setStoragePermissionAsked(boolean value) {
		preferences.edit().putBoolean("storage_permission_asked", value).apply();
	}

	public void setAppRunning(boolean value) {
		preferences.edit().putBoolean("app_running", value).apply();
	}

	public void setPlaybackStarted(boolean value) {
		preferences.edit().putBoolean("playback_started", value).apply();
	}

	public void setPlayerOpened(boolean value) {
		preferences.edit().putBoolean("player_opened", value).apply();
	}

	public void setVideoPlayerActive(boolean value) {
		preferences.edit().putBoolean("video_player_active", value).apply();
	}

	public void setRadioPlayerActive(boolean value) {
		preferences.edit().putBoolean("radio_player_active", value).apply();
	}

	public void setPushEnabled(boolean value) {
		preferences.edit().putBoolean("push_enabled", value).apply();
	}

	public void setLocationShared(boolean value) {
		preferences.edit().putBoolean("location_shared", value).apply();
	}

	public void setLanguageSelectionDone(boolean value) {
		preferences.edit().putBoolean("language_selection_done", value).apply();
	}

	public void setLanguageChangeCount(int value) {
		preferences.edit().putInt("language_change_count", value).apply();
	}

	public int getSavedItemWidth() {
		// 0 while no width has been saved.
		return preferences.getInt("item_width", 0);
	}

	public void saveItemWidth(int value) {
		preferences.edit().putInt("item_width", value).apply();
	}

	/**
	 * The user's library as saved for offline use (OfflineLibraryExporter), under the key
	 * getSettingsKey names; DataResponseLoader reads it back from this file.
	 */
	public void saveOfflineData(String json) {
		// Replaces the previous library JSON as a whole under the shared offline key.
		preferences.edit().putString(OFFLINE_DATA_KEY, json).apply();
	}

	public String getSettingsKey() {
		// Returns the key constant itself, not the stored JSON.
		return OFFLINE_DATA_KEY;
	}

	public void setLoginPending(boolean value) {
		preferences.edit().putBoolean("login_pending", value).apply();
	}

	public boolean isUpgradePending() {
		return preferences.getBoolean("upgrade_pending", false);
	}

	public void clearUpgradePending() {
		// Removing the key makes isUpgradePending read its default false again.
		preferences.edit().remove("upgrade_pending").apply();
	}

	public boolean isWhiteTabTintEnabled() {
		return preferences.getBoolean("white_tab_tint", false);
	}

	public void setHomeLoaded(boolean value) {
		preferences.edit().putBoolean("home_loaded", value).apply();
	}

	public void setAppLaunched(boolean value) {
		preferences.edit().putBoolean("app_launched", value).apply();
	}

	public void setRefreshHomeListing(boolean value) {
		preferences.edit().putBoolean("refresh_home_listing", value).apply();
	}

	public boolean isSubscriberStatusChecked() {
		return preferences.getBoolean("subscriber_status_checked", false);
	}

	public void setSubscriberStatusChecked(boolean value) {
		preferences.edit().putBoolean("subscriber_status_checked", value).apply();
	}

	public boolean requiresSignIn() {
		return preferences.getBoolean("requires_sign_in", false);
	}

	public boolean isProfileComplete() {
		return preferences.getBoolean("profile_complete", false);
	}

	public boolean isPaid() {
		return preferences.getBoolean("paid", false);
	}

	public void setPaid(boolean value) {
		preferences.edit().putBoolean("paid", value).apply();
	}

	public boolean shouldShowWelcome() {
		return preferences.getBoolean("show_welcome", false);
	}

	/** Once shown, the welcome message of a new user is not shown again. */
	public void setWelcomeShown(boolean shown) {
		// Stores the inverse: setWelcomeShown(true) writes false, so shouldShowWelcome then
		// returns false; since the key defaults to false, the welcome shows only after a
		// setWelcomeShown(false).
		preferences.edit().putBoolean("show_welcome", !shown).apply();
	}

	/** Silent login has given this device a silent user id. */
	public boolean isSilentLoginDone() {
		// True only for a non-empty silent user id; null and "" both count as not done.
		return !TextUtils.isEmpty(getSilentUserId());
	}

	public boolean isMiAccountLinked() {
		return preferences.getBoolean("mi_account_linked", false);
	}

	public void setMiDialogShown(boolean value) {
		preferences.edit().putBoolean("mi_dialog_shown", value).apply();
	}

	/** The start-up server response asked to open the pro (subscription) screen. */
	public void setProRedirect(boolean value) {
		preferences.edit().putBoolean("pro_redirect", value).apply();
	}

	public void setFirstTimeHintShown(boolean value) {
		preferences.edit().putBoolean("first_time_hint_shown", value).apply();
	}

	/** Subscriptions bought but not yet confirmed by the server ("" when none). */
	public String getPendingSubscriptions() {
		// An empty string, not null, when nothing is pending.
		return preferences.getString("pending_subscriptions", "");
	}

	/** The cached listing JSON of the home screen (null clears it). */
	public void setHomeListingCache(String value) {
		// Passing null removes the key, as SharedPreferences treats a null string as a removal,
		// which clears the cached listing.
		preferences.edit().putString("home_listing_cache", value).apply();
	}

	public void setVideoListingCache(String value) {
		preferences.edit().putString("video_listing_cache", value).apply();
	}

	public void setMusicListingCache(String value) {
		preferences.edit().putString("music_listing_cache", value).apply();
	}

	public void setRadioListingCache(String value) {
		preferences.edit().putString("radio_listing_cache", value).apply();
	}

	public void setDiscoverCache(String value) {
		preferences.edit().putString("discover_cache", value).apply();
	}

	public void setPodcastCache(String value) {
		preferences.edit().putString("podcast_cache", value).apply();
	}

	public boolean isMiniGamesLoggedIn() {
		return preferences.getBoolean("mini_games_logged_in", false);
	}

	public void setMiniGamesLoggedIn(boolean value) {
		preferences.edit().putBoolean("mini_games_logged_in", value).apply();
	}

	public boolean isTvEnabled() {
		return preferences.getBoolean("tv_enabled", false);
	}

	public void setTvEnabled(boolean value) {
		preferences.edit().putBoolean("tv_enabled", value).apply();
	}

	public boolean isEnglishTextEnabled() {
		return preferences.getBoolean("english_text", false);
	}

	public boolean isLoginPagerEnabled() {
		return preferences.getBoolean("login_pager_enabled", false);
	}

	public boolean isSocialLoginOnly() {
		return preferences.getBoolean("social_login_only", false);
	}

	public boolean isFullPlayerCoverEnabled() {
		// Full player cover and cover download both default to on for an unset key.
		return preferences.getBoolean("full_player_cover", true);
	}

	public boolean isCoverDownloadEnabled() {
		return preferences.getBoolean("cover_download", true);
	}

	public boolean isCastDisabled() {
		return preferences.getBoolean("cast_disabled", false);
	}

	public boolean isEqualiserAlertEnabled() {
		// Defaults to true; setEqualiserRemembered writes this same key.
		return preferences.getBoolean("equaliser_alert", true);
	}

	public boolean isDetailsDisabled() {
		return preferences.getBoolean("details_disabled", false);
	}

	public boolean isDetailsCheckDone() {
		return preferences.getBoolean("details_check_done", false);
	}

	public boolean isDetailsSetupDone() {
		return preferences.getBoolean("details_setup_done", false);
	}

	public boolean isFirstTimeHintShown() {
		return preferences.getBoolean("first_time_hint_shown", false);
	}

	public boolean isPremiumCheckRequired() {
		return preferences.getBoolean("premium_check_required", false);
	}

	public boolean shouldDeferOpen() {
		return preferences.getBoolean("defer_open", false);
	}

	public boolean isCachePlaybackMode() {
		return preferences.getBoolean("cache_playback_mode", false);
	}

	public String getDataToken() {
		return preferences.getString("data_token", null);
	}

	public String getEncryptedId() {
		return preferences.getString("encrypted_id", null);
	}

	public String getLastLoginDate() {
		return preferences.getString("last_login_date", "");
	}

	public String getUserSegment() {
		return preferences.getString("user_segment", null);
	}

	public String getUserRegion() {
		return preferences.getString("user_region", null);
	}

	public String getSignupDate() {
		return preferences.getString("signup_date", null);
	}

	public String getSignupSource() {
		return preferences.getString("signup_source", null);
	}

	public String getSubscriberId() {
		return preferences.getString("subscriber_id", null);
	}

	public String getSubscriberPlan() {
		return preferences.getString("subscriber_plan", null);
	}

	public String getDeviceVersion() {
		return preferences.getString("device_version", null);
	}

	public String getAppLanguage() {
		return preferences.getString("app_language", null);
	}

	public String getDownloadLimitText() {
		return preferences.getString("download_limit_text", null);
	}

	public String getNoDownloadsText() {
		return preferences.getString("no_downloads_text", null);
	}

	public String getSubscribeText() {
		return preferences.getString("subscribe_text", null);
	}

	public String getSubscribedDownloadsText() {
		return preferences.getString("subscribed_downloads_text", null);
	}

	public int getPlayerBarState() {
		return preferences.getInt("player_bar_state", 0);
	}

	public int getCacheMemoryProgress() {
		return preferences.getInt("cache_memory_progress", 0);
	}

	public void setCacheMemoryProgress(int progress) {
		preferences.edit().putInt("cache_memory_progress", progress).apply();
	}

	public int getCachedTrackCount() {
		return preferences.getInt("cached_track_count", 0);
	}

	public void setCachedTrackCount(int count) {
		preferences.edit().putInt("cached_track_count", count).apply();
	}

	/**
	 * The last video play as JSON (LinearTvActivity); getPlayDuration reads its "duration".
	 */
	public void saveVideoPlaybackInfo(String json) {
		// Replaces any earlier playback info; getPlayDuration parses it again on every call.
		preferences.edit().putString("video_playback_info", json).apply();
	}

	public int getPlayDuration() {
		String json = preferences.getString("video_playback_info", null);
		// No saved info reads as a duration of 0.
		if (TextUtils.isEmpty(json)) {
			return 0;
		}
		try {
			// optInt returns 0 when "duration" is missing or not a number.
			return new org.json.JSONObject(json).optInt("duration", 0);
		} catch (org.json.JSONException e) {
			return 0;
		}
	}

	public java.util.HashSet<String> getDownloadManagerReferences() {
		// Copies into a new HashSet because the set returned by getStringSet must not be modified;
		// callers get their own copy they can change freely.
		return new java.util.HashSet<String>(preferences.getStringSet("download_manager_references",
				new java.util.HashSet<String>()));
	}

	public void clearDownloadManagerReferences() {
		// With the key removed, getDownloadManagerReferences returns an empty set.
		preferences.edit().remove("download_manager_references").apply();
	}

	public boolean canCreatePlaylist() {
		// Playlist creation is allowed while the key is unset.
		return preferences.getBoolean("can_create_playlist", true);
	}

	/** The promo the app config names for deep links; null when it names none. */
	public String getPromoDeeplinkId() {
		return preferences.getString("promo_deeplink_id", null);
	}

	/** Whether a redeemed promo deep link is followed by a subscription check. */
	public boolean isPromoDeeplinkEnabled() {
		return preferences.getBoolean("promo_deeplink_enabled", false);
	}

	public boolean isLanguageChanged() {
		return preferences.getBoolean("language_changed", false);
	}

	/** The item count of the cached radio listing. */
	public void setListingCount(String value) {
		// Stored as a string, not an int.
		preferences.edit().putString("listing_count", value).apply();
	}

	public boolean isContinueListeningEnabled() {
		return preferences.getBoolean("continue_listening_enabled", false);
	}

	public void setContinueListeningUpdated(boolean value) {
		preferences.edit().putBoolean("continue_listening_updated", value).apply();
	}

	public boolean isPromptPending() {
		return preferences.getBoolean("prompt_pending", false);
	}

	public void setPromptPending(boolean value) {
		preferences.edit().putBoolean("prompt_pending", value).apply();
	}

	/** Marks the launch ad as due (HomeActivity, unless started with skip_ad). */
	public void showAd() {
		// Only ever writes true; repeated calls overwrite the flag rather than count.
		preferences.edit().putBoolean("show_ad", true).apply();
	}

	/** Left menu icons take the theme's toolbar colour once loaded. */
	public boolean isImageTintEnabled() {
		return preferences.getBoolean("image_tint_enabled", false);
	}

	/** The trivia dialog's own choice (setStartupEnabled): on until the user turns it off there. */
	public boolean isTriviaEnabled() {
		// Reads startup_enabled, the key setStartupEnabled writes; the default true keeps trivia
		// on until the user switches it off.
		return preferences.getBoolean("startup_enabled", true);
	}

	public boolean isTriviaMuted() {
		return preferences.getBoolean("trivia_muted", false);
	}

	/** Items per page of the offline media list (20, as OfflineMediaLoader describes it). */
	public int getPageSize() {
		// 20 items per page when no page size is stored.
		return preferences.getInt("page_size", 20);
	}

	/** The code of the chosen app language, read back by getAppLanguage. */
	public void setLanguageCode(String value) {
		// Writes app_language, the key getAppLanguage reads, so the two methods share one value
		// under different names.
		preferences.edit().putString("app_language", value).apply();
	}

	public void setLanguageLocale(String value) {
		preferences.edit().putString("language_locale", value).apply();
	}

	public void setVideoLanguage(String value) {
		preferences.edit().putString("video_language", value).apply();
	}

	public void setMusicLanguage(String value) {
		preferences.edit().putString("music_language", value).apply();
	}

	public String getMusicPreferences() {
		// Music and video preferences default to "" rather than null.
		return preferences.getString("music_preferences", "");
	}

	public void setMusicPreferences(String value) {
		preferences.edit().putString("music_preferences", value).apply();
	}

	public String getVideoPreferences() {
		return preferences.getString("video_preferences", "");
	}

	public void setVideoPreferences(String value) {
		preferences.edit().putString("video_preferences", value).apply();
	}

	public void setCachedPlaylistListing(String value) {
		preferences.edit().putString("playlist_listing_cache", value).apply();
	}

	public void setCachedArtistListing(String value) {
		preferences.edit().putString("artist_listing_cache", value).apply();
	}

	public void setCachedHomeKey(String value) {
		preferences.edit().putString("cached_home_key", value).apply();
	}

	public void setGender(String value) {
		preferences.edit().putString("gender", value).apply();
	}

	public String getStoreConfigUrl() {
		// Each URL getter returns null until setConfigUrls has stored its key.
		return preferences.getString("store_config_url", null);
	}

	public String getAccountSettingsUrl() {
		return preferences.getString("account_settings_url", null);
	}

	public String getMediaInfoUrl() {
		return preferences.getString("media_info_url", null);
	}

	public String getMediaActionUrl() {
		return preferences.getString("media_action_url", null);
	}

	public String getOtpUrl() {
		return preferences.getString("otp_url", null);
	}

	public String getNewsUrl() {
		return preferences.getString("news_url", null);
	}

	public String getMusicContentUrl() {
		return preferences.getString("music_content_url", null);
	}

	public String getConfigUrl() {
		return preferences.getString("config_url", null);
	}

	public String getVideoDetailUrl() {
		return preferences.getString("video_detail_url", null);
	}

	public String getMediaStatusUrl() {
		return preferences.getString("media_status_url", null);
	}

	public String getGenreUrl() {
		return preferences.getString("genre_url", null);
	}

	public String getRegionUrl() {
		return preferences.getString("region_url", null);
	}

	public String getRecommendedPrimaryUrl() {
		return preferences.getString("recommended_primary_url", null);
	}

	public String getRecommendedSecondaryUrl() {
		return preferences.getString("recommended_secondary_url", null);
	}

	public String getRecommendedUrl() {
		return preferences.getString("recommended_url", null);
	}

	public String getUserProfileUrl() {
		return preferences.getString("user_profile_url", null);
	}

	public String getMoodPlaylistUrl() {
		return preferences.getString("mood_playlist_url", null);
	}

	public String getPagedContentUrl() {
		return preferences.getString("paged_content_url", null);
	}

	public String getTrendingPrimaryUrl() {
		return preferences.getString("trending_primary_url", null);
	}

	public String getTrendingSecondaryUrl() {
		return preferences.getString("trending_secondary_url", null);
	}

	public String getTrendingUrl() {
		return preferences.getString("trending_url", null);
	}

	public String getLocaleUrl() {
		return preferences.getString("locale_url", null);
	}

	public String getAppLanguageUrl() {
		return preferences.getString("app_language_url", null);
	}

	public String getCategoryUrl() {
		return preferences.getString("category_url", null);
	}

	public String getSearchUrl() {
		return preferences.getString("search_url", null);
	}

	public String getEpisodeUrl() {
		return preferences.getString("episode_url", null);
	}

	public String getBrowseUrl() {
		return preferences.getString("browse_url", null);
	}

	public String getGenreBucketUrl() {
		return preferences.getString("genre_bucket_url", null);
	}

	public String getBucketUrl() {
		return preferences.getString("bucket_url", null);
	}

	/**
	 * Where play pings are sent (PingParams).
	 */
	public String getPingUrl() {
		return preferences.getString("ping_url", null);
	}

	public String getPodcastListingUrl() {
		return preferences.getString("podcast_listing_url", null);
	}

	public String getPodcastDurationUpdateUrl() {
		return preferences.getString("podcast_duration_update_url", null);
	}

	public String getPodcastDurationFetchUrl() {
		return preferences.getString("podcast_duration_fetch_url", null);
	}

	public String getUserPreferenceUrl() {
		return preferences.getString("user_preference_url", null);
	}

	public String getDownloadRecordUrl() {
		return preferences.getString("download_record_url", null);
	}

	public String getMediaReactionUrl() {
		return preferences.getString("media_reaction_url", null);
	}

	public String getDiscoverUrl() {
		return preferences.getString("discover_url", null);
	}

	public String getProfileFetchUrl() {
		return preferences.getString("profile_fetch_url", null);
	}

	public String getLeaderboardUrl() {
		return preferences.getString("leaderboard_url", null);
	}

	public String getPagedListUrl() {
		return preferences.getString("paged_list_url", null);
	}

	public String getHomeListPrimaryUrl() {
		// The primary, secondary and plain home list URLs are three independent keys; nothing in
		// this class chooses between them.
		return preferences.getString("home_list_primary_url", null);
	}

	public String getHomeListSecondaryUrl() {
		return preferences.getString("home_list_secondary_url", null);
	}

	public String getHomeListUrl() {
		return preferences.getString("home_list_url", null);
	}

	public String getUserAlbumsUrl() {
		return preferences.getString("user_albums_url", null);
	}

	public String getUserTracksUrl() {
		return preferences.getString("user_tracks_url", null);
	}

	public String getUserPlaylistsUrl() {
		return preferences.getString("user_playlists_url", null);
	}

	public String getUserVideosUrl() {
		return preferences.getString("user_videos_url", null);
	}

	public String getUserArtistsUrl() {
		return preferences.getString("user_artists_url", null);
	}

	public String getBookmarkUrl() {
		return preferences.getString("bookmark_url", null);
	}

	public String getPlaylistUrl() {
		return preferences.getString("playlist_url", null);
	}

	public String getVideoListUrl() {
		return preferences.getString("video_list_url", null);
	}

	public String getArtistFollowUrl() {
		return preferences.getString("artist_follow_url", null);
	}

	public String getArtistUnfollowUrl() {
		return preferences.getString("artist_unfollow_url", null);
	}

	public String getChartUrl() {
		return preferences.getString("chart_url", null);
	}

	public String getTrendingListPrimaryUrl() {
		return preferences.getString("trending_list_primary_url", null);
	}

	public String getTrendingListSecondaryUrl() {
		return preferences.getString("trending_list_secondary_url", null);
	}

	public String getTrendingListUrl() {
		return preferences.getString("trending_list_url", null);
	}

	public String getStoreListUrl() {
		return preferences.getString("store_list_url", null);
	}

	public String getVideoServerUrl() {
		return preferences.getString("video_server_url", null);
	}

	/** The music-mode queue (tracks as JSON), saved with the player queue. */
	public void saveMusicQueue(String value) {
		// Overwrites the saved music queue as a whole; it is stored apart from player_queue and
		// playing_queue_json.
		preferences.edit().putString("music_queue", value).apply();
	}

	/** The discovery mix the queue was played from (JSON). */
	public void saveDiscoverData(String value) {
		preferences.edit().putString("discover_data", value).apply();
	}

	/** The artist of the top-artist radio queue (0: none). */
	public void saveTopArtistId(long value) {
		// Stored with putLong; it must be read back with getLong, since getInt on this key would
		// throw ClassCastException.
		preferences.edit().putLong("top_artist_id", value).apply();
	}

	public void saveTopArtistPlayMode(int value) {
		// An int key, separate from the artist id above.
		preferences.edit().putInt("top_artist_play_mode", value).apply();
	}
}
