package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.images.WebImage;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStation;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.analytics.UserProfileUtils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers shared by the screens and services: toasts and messages, text, dates and durations,
 * sizes of the screen and its bars, the network, and the "read more" text cut.
 */
public class AppUtils {

    private static final String SENT_ONCE_EVENTS = "sent_once_events";
    private static final String USED_FEATURES = "used_features";
    private static final String USER_TAGS = "user_tags";

    /** The offline dialog currently shown, so that only one is shown at a time. */
    public static AlertDialog activeDialog;

    private AppUtils() {
    }

    // ---------------------------------------------------------------- messages

    /** A toast of the text in the user's display language; the caller shows it. */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, getTranslatedText(context, text == null ? "" : text.toString()), duration);
    }

    /**
     * The text in the user's display language. The app ships its strings in English only, so the
     * text comes back as given.
     */
    public static String getTranslatedText(Context context, String text) {
        return text;
    }

    /** Reads the message out through accessibility services (TalkBack) when one is on. */
    public static void announceMessage(Activity activity, String message) {
        if (activity == null || message == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.announceForAccessibility(getTranslatedText(activity, message));
    }

    // ---------------------------------------------------------------- media

    /**
     * The player's track as a media item of type track (a podcast episode keeps the podcast
     * content type), with its images and source section.
     */
    public static MediaItem toMediaItem(Track track) {
        if (track == null) {
            return null;
        }
        MediaItem item = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                track.getImageUrl(), track.getBigImageUrl(), MediaType.TRACK.toString(), 0, 0, track.getImages(),
                track.getAlbumId(), track.getSourceSection());
        item.setMediaContentType(track.isPodcast() ? MediaContentType.PODCAST : MediaContentType.MUSIC);
        return item;
    }

    /**
     * A home-listing tile as a media item. The tile's content type code gives the media type:
     * "21" (and "userMydownload") a track, "1" an album, "playlist" a playlist, "userMyplaylist"
     * the user's own playlist, "22" a video, "video_pl" a video playlist, "109" a podcast,
     * "110" a podcast episode, "artist_detail" and "radio" an artist, "live_radio" a live station;
     * any other code is kept as the type name. The code itself is kept as the item's type id.
     */
    public static MediaItem toMediaItem(HomeListingContent content) {
        if (content == null) {
            return null;
        }
        String code = content.getContentType();
        MediaType mediaType = mediaTypeOfCode(code);
        MediaItem item = new MediaItem(content.getId(), content.getTitle(), content.getSubtitle(),
                content.getArtistName(), content.getImageUrl(), content.getBannerUrl(),
                mediaType != null ? mediaType.toString().toLowerCase(Locale.US) : code,
                content.getTrackCount(), 0L, content.getSourceSection());
        item.setTypeId(code);
        item.setSubtitle(content.getSubtitle());
        if (mediaType == MediaType.VIDEO || mediaType == MediaType.VIDEO_PLAYLIST) {
            item.setMediaContentType(MediaContentType.VIDEO);
        } else if (mediaType == MediaType.PODCAST || mediaType == MediaType.PODCAST_ALBUM) {
            item.setMediaContentType(MediaContentType.PODCAST);
        } else if (mediaType == MediaType.LIVE) {
            item.setMediaContentType(MediaContentType.RADIO);
        } else {
            item.setMediaContentType(MediaContentType.MUSIC);
        }
        return item;
    }

    private static MediaType mediaTypeOfCode(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "21":
            case "userMydownload":
                return MediaType.TRACK;
            case "1":
                return MediaType.ALBUM;
            case "playlist":
                return MediaType.PLAYLIST;
            case "userMyplaylist":
                return MediaType.MY_PLAYLIST;
            case "22":
                return MediaType.VIDEO;
            case "video_pl":
                return MediaType.VIDEO_PLAYLIST;
            case "109":
                return MediaType.PODCAST_ALBUM;
            case "110":
                return MediaType.PODCAST;
            case "artist_detail":
            case "radio":
                return MediaType.ARTIST;
            case "live_radio":
                return MediaType.LIVE;
            default:
                return MediaType.getMediaItemByName(code);
        }
    }

    /** True for an artist item (either kind of artist). */
    public static boolean isArtist(MediaItem item) {
        return item != null && (item.getMediaType() == MediaType.ARTIST || item.getMediaType() == MediaType.ARTIST_OLD);
    }

    // ---------------------------------------------------------------- offline

    /** {@link #showOfflineMessage(Activity, boolean)} that leaves the activity open. */
    public static void showOfflineMessage(Activity activity) {
        showOfflineMessage(activity, false);
    }

    /**
     * Tells the user there is no connection and offers to switch to offline mode. Confirming
     * records the mode change and broadcasts it, then finishes the activity when asked to. Only
     * one such dialog is shown at a time.
     */
    public static void showOfflineMessage(Activity activity, boolean finishActivity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getTranslatedText(activity, activity.getString(R.string.offline_dialog_title)))
                .setMessage(getTranslatedText(activity, activity.getString(R.string.application_error_no_connectivity)))
                .setPositiveButton(getTranslatedText(activity, activity.getString(R.string.offline_dialog_go_offline)),
                        new ModeChangeConfirmListener(activity, finishActivity))
                .setNegativeButton(android.R.string.cancel, new OfflineDialogCancelListener());
        activeDialog = builder.show();
    }

    /** Shows the message with an OK button that runs okListener. */
    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(getTranslatedText(activity, message))
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /** Lets the next offline message show once this one is cancelled. */
    private static final class OfflineDialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activeDialog = null;
        }
    }

    // ---------------------------------------------------------------- checks

    /** True when the device has a connected (or connecting) network. */
    public static boolean isOnline() {
        return AppLogger.isNetworkAvailable(IxtaniaApplication.getContext());
    }

    /** Opens the system's wireless and network settings. */
    public static void openNetworkSettings(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /** Artists, live stations and radios have no three-dot menu of track actions. */
    public static boolean isMoreMenuDisabled(MediaItem item) {
        return item == null || item.getMediaType() == MediaType.ARTIST || item.getMediaType() == MediaType.ARTIST_OLD
                || item.getMediaType() == MediaType.LIVE || item.isRadio();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    private static volatile boolean playbackCompleted;

    /** Set when the player has played a source to its end. */
    public static void setPlaybackCompleted(boolean completed) {
        playbackCompleted = completed;
    }

    public static boolean isPlaybackCompleted() {
        return playbackCompleted;
    }

    /** Play pings are sent only while the settings name a ping URL. */
    public static boolean isPingEnabled() {
        return !TextUtils.isEmpty(com.ixtania.myplay.activity.ads.prefs.AppPreferences
                .getInstance(IxtaniaApplication.getContext()).getPingUrl());
    }

    /**
     * The kind of the active connection for analytics: "wifi", "2g", "3g", "4g", "5g" or
     * "mobile"; null without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        return getDeviceId(IxtaniaApplication.getContext());
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ---------------------------------------------------------------- dates and numbers

    /** Milliseconds since the app was launched (or its session last reset). */
    public static long getStartupTimeDiff() {
        return IxtaniaApplication.getSessionTime();
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour up; negative values count as 0. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** The time in milliseconds formatted with the pattern, e.g. "dd-MM-yy". */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as the profile date form
     * "yyyy-MM-dd'T'HH:mm"; a value in neither form comes back unchanged.
     */
    public static String convertDate(String serverDate) {
        if (serverDate == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                Date date = in.parse(serverDate.trim());
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return serverDate;
    }

    /** The MD5 of the text as 32 lower-case hex digits. */
    public static String computeHash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            AppLogger.logException(e);
            return "";
        }
    }

    // ---------------------------------------------------------------- sizes

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Gives the text the typeface style (Typeface.NORMAL, BOLD...) of the app's font. */
    public static void applyFont(TextView view, int style) {
        if (view != null) {
            view.setTypeface(Typeface.create(view.getTypeface(), style));
        }
    }

    /** Mi (Xiaomi account) login is offered on Xiaomi devices only. */
    public static boolean isMiLoginSupported() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Downloads over mobile data were just turned off and their jobs cancelled: they go again at
     * once when wifi is there.
     */
    public static boolean shouldRedownloadWithoutCellular(Context context) {
        return AppLogger.isWifiConnected(context);
    }

    /** Downloads over mobile data were just turned on: the waiting ones go when online. */
    public static boolean shouldRedownloadOnCellular() {
        return isOnline();
    }

    /** The music files on the device (the media store's songs), as local items, by title. */
    public static java.util.List<MediaItem> getOfflineMediaItems(Context context) {
        java.util.List<MediaItem> items = new java.util.ArrayList<>();
        if (context == null) {
            return items;
        }
        String[] columns = {android.provider.MediaStore.Audio.Media._ID, android.provider.MediaStore.Audio.Media.TITLE,
                android.provider.MediaStore.Audio.Media.ALBUM, android.provider.MediaStore.Audio.Media.ARTIST,
                android.provider.MediaStore.Audio.Media.ALBUM_ID, android.provider.MediaStore.Audio.Media.DURATION,
                android.provider.MediaStore.Audio.Media.DATA};
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns, android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                    android.provider.MediaStore.Audio.Media.TITLE + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), "", "", MediaType.TRACK.toString(), 0, cursor.getLong(4), null);
                item.setDuration(cursor.getLong(5));
                item.setLocalFilePath(cursor.getString(6));
                item.setLocal(true);
                items.add(item);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /** Height of the soft keyboard over the activity's window; 0 when it is hidden. */
    public static int getKeyboardHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getRootView().getHeight() - visible.bottom - getNavigationBarHeight(context));
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Shares a text through the app the user picks; an image stream, a target package and a
     * chooser title are optional (null).
     */
    public static void shareContent(Context context, String subject, String text, Uri stream, String packageName, String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(stream != null ? "image/*" : "text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        if (stream != null) {
            share.putExtra(Intent.EXTRA_STREAM, stream);
        }
        if (packageName != null) {
            share.setPackage(packageName);
        }
        Intent intent = packageName != null ? share : Intent.createChooser(share, chooserTitle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Streaming may start: the device is online, not in offline mode, and wifi-only streaming is met. */
    public static boolean isOnlineStreamingAllowed() {
        Context context = IxtaniaApplication.getAppContext();
        com.ixtania.myplay.activity.ads.prefs.AppPreferences preferences = com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(context);
        if (!isOnline() || preferences.isOfflineMode()) {
            return false;
        }
        return !preferences.isWifiOnlyStreaming() || AppLogger.isWifiConnected(context);
    }

    /** Height of the player bar at the bottom of the home screen. */
    /** Seconds between two ad refreshes, as the settings hold them. */
    public static int getAdRefreshInterval(Context context) {
        return com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(context).getAdRefreshInterval();
    }

    public static int getPlayerBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.main_player_bar_height);
    }

    /** Height of the full player's artwork area, which is square: the screen width. */
    public static int getPlayerHeight(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The bottom padding that lets a list scroll clear of what covers the bottom of the home
     * screen: the player bar and the tab bar.
     */
    public static int getBottomPadding(Context context) {
        return getPlayerBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.home_tabwidget_height);
    }

    /** Pads the bottom of the view by the player bar height, so its content scrolls clear of the bar. */
    public static void adjustContentPadding(View view, Context context) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), getPlayerBarHeight(context));
    }

    /** Height of the action bar of the context's theme, 0 when the theme has none. */
    public static int getToolbarHeight(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** The theme's colour for the attribute, else the fallback colour resource. */
    public static int getThemeColor(Context context, int attr, int fallbackColorRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            return value.data;
        }
        return ContextCompat.getColor(context, fallbackColorRes);
    }

    /** The bitmap given while a loaded one is cleared: a single transparent pixel. */
    public static Bitmap getPlaceholderBitmap(Context context) {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /** An audio ad plays (set by the players when an ad starts and ends). */
    private static volatile boolean adPlaying;

    public static void setAdPlaying(boolean playing) {
        adPlaying = playing;
    }

    /**
     * Loads the image at url as a bitmap and waits for it: for worker threads only. Null when it
     * cannot be loaded.
     */
    public static Bitmap decodeBitmap(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return com.bumptech.glide.Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Shows the artwork embedded in a local audio file in the view; a file without artwork (or
     * that cannot be read) shows the default album tile.
     */
    public static void loadLocalArt(String filePath, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Bitmap art = null;
        if (!TextUtils.isEmpty(filePath)) {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                byte[] picture = retriever.getEmbeddedPicture();
                if (picture != null) {
                    art = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
                }
            } catch (RuntimeException e) {
                AppLogger.logException(e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing more to free
                }
            }
        }
        if (art != null) {
            imageView.setImageBitmap(art);
        } else {
            imageView.setImageResource(R.drawable.background_home_tile_album_default);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- views and screens

    /**
     * Puts the display-language text into every text view of the tree (the view itself
     * included); buttons and other text views alike.
     */
    public static void applyTheme(View view, Context context) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0 && !(text instanceof Spanned)) {
                textView.setText(getTranslatedText(context, text.toString()));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), context);
            }
        }
    }

    /** {@link #applyTheme(View, Context)} over the whole window of the activity. */
    public static void applyTheme(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            applyTheme(activity.getWindow().getDecorView(), activity);
        }
    }

    /** Sets the text, in the display language, into the text view. */
    public static void setText(Context context, TextView textView, String text) {
        if (textView != null) {
            textView.setText(getTranslatedText(context, text));
        }
    }

    /**
     * Shows the part of the text view's text that matches the search text (case ignored) in
     * bold; the first match only. An empty search text leaves the text plain.
     */
    public static void highlightText(TextView textView, String searchText, Context context) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(searchText)) {
            int start = text.toLowerCase(Locale.getDefault()).indexOf(searchText.toLowerCase(Locale.getDefault()));
            if (start >= 0) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ssb);
    }

    /** Colours the toolbar from the activity's theme: background colorPrimary, title text colour. */
    public static void styleToolbar(Activity activity, Toolbar toolbar) {
        if (activity == null || toolbar == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            toolbar.setBackgroundColor(value.resourceId != 0
                    ? ContextCompat.getColor(activity, value.resourceId) : value.data);
        }
        if (activity.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            int color = value.resourceId != 0 ? ContextCompat.getColor(activity, value.resourceId) : value.data;
            toolbar.setTitleTextColor(color);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The view's parent; a view kept by a screen whose view was destroyed has none, and gets an
     * empty layout instead, so the screens' removeView before reusing it does nothing.
     */
    public static ViewParent getParentView(View view) {
        return view == null ? null : view.getParent() != null ? view.getParent() : new android.widget.FrameLayout(view.getContext());
    }

    /**
     * Drops the drawables and listeners of the view tree so that a destroyed screen's bitmaps can
     * be freed.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    /** Whether a user is signed in, as the preferences last stored it. */
    public static boolean isUserLoggedIn() {
        return com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(IxtaniaApplication.getContext())
                .isUserLoggedIn();
    }

    /** The user's status as analytics name it: "free" or "subscribed". */
    public static String getUserStatus(Context context) {
        return isFreeUser() ? "free" : "subscribed";
    }

    /** A user without a subscription: ads and the upgrade offers are shown to such users. */
    public static boolean isFreeUser() {
        return !com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(IxtaniaApplication.getContext())
                .isSubscribed();
    }

    /** Frees what can be rebuilt: the image memory cache. */
    public static void releaseMemory() {
        ImageLoader.clearCache();
    }

    /** Opens the link in the browser (or the app that handles it). */
    public static void openLink(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppLogger.logException(e);
        }
    }

    /** An alert with the message and an OK button. */
    public static void showMessage(Activity activity, String message) {
        showMessageDialog(activity, message, null);
    }

    /**
     * A blurred copy of the bitmap (box blur of the radius in pixels, horizontal then vertical
     * pass). The radius is limited to 1..25.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, Context context) {
        if (source == null) {
            return null;
        }
        radius = Math.max(1, Math.min(25, radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                int value = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }

    // ---------------------------------------------------------------- device

    /** Whether the system offers immersive full screen (Android 4.4 and later). */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when Google Play services, which casting needs, are usable on this device. */
    public static boolean isCastEnabled(Context context) {
        return context != null && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** The part of the day now: "Morning" (5-12), "Afternoon" (12-17), "Evening" (17-21) or "Night". */
    public static String getTimeOfDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return "Morning";
        } else if (hour >= 12 && hour < 17) {
            return "Afternoon";
        } else if (hour >= 17 && hour < 21) {
            return "Evening";
        }
        return "Night";
    }

    /**
     * A count in short form: below 1000 as it is, then with "K", "M" or "B" and the given number
     * of decimals, e.g. "1520" with 1 gives "1.5K". A value that is not a number comes back as
     * it is.
     */
    public static String formatCount(String count, int decimals) {
        double value;
        try {
            value = Double.parseDouble(count.trim());
        } catch (Exception e) {
            return count;
        }
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) {
            return String.valueOf((long) value);
        }
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.DOWN).stripTrailingZeros();
        return rounded.toPlainString() + units[unit];
    }

    /** Features of the app the user has tried, kept across launches. */
    public static Set<String> getUsedFeatures() {
        return new HashSet<>(prefs().getStringSet(USED_FEATURES, new HashSet<String>()));
    }

    public static void saveUsedFeatures(Set<String> features) {
        prefs().edit().putStringSet(USED_FEATURES, new HashSet<>(features)).apply();
    }

    /**
     * The tags that describe the user to the messaging service (logged-in or not, paid or free,
     * trial), as last saved.
     */
    public static Set<String> getUserTags() {
        return new HashSet<>(prefs().getStringSet(USER_TAGS, new HashSet<String>()));
    }

    public static void setUserTags(Set<String> tags) {
        prefs().edit().putStringSet(USER_TAGS, new HashSet<>(tags)).apply();
    }

    /** The user id the analytics know after a sign-in change: the app's user, else the social sign-in's (none: null). */
    public static void updateUserId(String userId, String socialUserId) {
        UserProfileUtils.setProfileId(TextUtils.isEmpty(userId) ? socialUserId : userId);
    }

    // ---------------------------------------------------------------- one-time events

    /** Names of the analytics events that are sent only once per install. */
    public static Set<String> getSentOnceEvents() {
        return new HashSet<>(prefs().getStringSet(SENT_ONCE_EVENTS, new HashSet<String>()));
    }

    public static void saveSentOnceEvents(Set<String> events) {
        prefs().edit().putStringSet(SENT_ONCE_EVENTS, new HashSet<>(events)).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(IxtaniaApplication.getContext());
    }

    // ---------------------------------------------------------------- read more

    /**
     * Cuts the text view to maxLines lines (all lines when negative) followed by the suffix, which
     * becomes a link that toggles between the cut and the full text. The full text is kept in
     * the view's tag.
     */
    public static void applyReadMore(final TextView textView, final int maxLines, final String suffix,
                                     final boolean expandable) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ReadMoreLayoutListener(textView, maxLines, suffix, expandable));
    }

    /** The cut text with its trailing suffix made clickable. */
    public static SpannableStringBuilder buildReadMoreSpan(Spanned text, TextView textView, int lineEndIndex,
                                                           String suffix, boolean expandable) {
        String str = text.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = str.lastIndexOf(suffix);
        if (start >= 0) {
            ssb.setSpan(new ReadMoreClickListener(false, textView, expandable), start, start + suffix.length(), 0);
        }
        return ssb;
    }

    /** A clickable part of a text; the flag says whether the part is drawn underlined. */
    public abstract static class ThrottledClickListener extends ClickableSpan {
        private final boolean underline;

        protected ThrottledClickListener(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(underline);
        }
    }

    // ---------------------------------------------------------------- screens and app state

    /** The request code under which login screens report back (as the main screen's own). */
    private static final int LOGIN_REQUEST_CODE = 1002;

    /** The padding at the left and right of content lists, in dp. */
    private static final int LIST_HORIZONTAL_PADDING_DP = 16;

    private static boolean inDetailsScreen;
    private static boolean videoMode;
    private static String currentSection;

    /** Whether the app's launch set-up has run, so content can be opened now. */
    public static boolean isAppReady() {
        return IxtaniaApplication.isInitialized();
    }

    /** Whether the video section (not music) is the one on show. */
    public static void setVideoMode(boolean video) {
        videoMode = video;
    }

    public static boolean isVideoMode() {
        return videoMode;
    }

    /** Sets the action bar's title, in the user's language. */
    public static void setActionBarTitle(Context context, androidx.appcompat.app.ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(getTranslatedText(context, title));
        }
    }

    /** Sets the title of the activity's action bar; a context that is no activity has none. */
    public static void setScreenTitle(Context context, String title) {
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            setActionBarTitle(context, ((androidx.appcompat.app.AppCompatActivity) context).getSupportActionBar(), title);
        }
    }

    /** The user navigates back: no details screen stays open over the home screen. */
    public static void onUserNavigation() {
        inDetailsScreen = false;
    }

    /** The connection is back: an open no-connection dialog is closed. */
    public static void onNetworkAvailable() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = null;
    }

    /** An item that cannot be played: none, or a slot without a content id (ad placeholder). */
    public static boolean shouldSkipItem(MediaItem item) {
        return item == null || item.getId() <= 0;
    }

    /** Whether a details screen is open over the home screen. */
    public static void setInDetailsScreen(boolean inDetails) {
        inDetailsScreen = inDetails;
    }

    /** The section of the app the user is in now (e.g. "Radio"). */
    public static void setCurrentSection(Activity activity, String section) {
        currentSection = section;
    }

    /** Now, in milliseconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Opens the login screen, which reports back to the activity. */
    public static void showLogin(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent login = new Intent();
        login.setClassName(activity, "com.ixtania.myplay.activity.ui.LoginActivity");
        login.putExtra("login_source", activity.getClass().getSimpleName());
        login.putExtra("flurry_source", activity.getClass().getSimpleName());
        login.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
    }

    /**
     * Shows an in-app prompt with the message: a dialog over an activity, else (no window to
     * show it in) a toast.
     */
    public static void showInAppPrompt(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setMessage(getTranslatedText(activity, message))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        } else if (context != null) {
            makeToast(context, getTranslatedText(context, message), Toast.LENGTH_LONG).show();
        }
    }

    /** A spinner dialog with the message; the caller shows it. style 0 is a spinner. */
    public static ProgressDialog createProgressDialog(Activity activity, String message, int style) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(style);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /** Dismisses the dialog if it shows; a failure (its window already gone) is logged. */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /** The padding at the left and right of content lists, in pixels. */
    public static int getHorizontalPadding(Context context) {
        return dpToPx(context, LIST_HORIZONTAL_PADDING_DP);
    }

    /** Podcasts are on when the server has given the podcast listing address. */
    public static boolean isPodcastEnabled() {
        return !TextUtils.isEmpty(com.ixtania.myplay.activity.ads.prefs.AppPreferences
                .getInstance(IxtaniaApplication.getContext()).getPodcastListingUrl());
    }

    /** Items can be saved offline only while the shared storage is mounted and writable. */
    public static boolean canCacheOffline() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Tells the user items cannot be saved offline now (no storage to save them to). */
    public static void showCacheUnavailableMessage(Activity activity) {
        if (activity != null) {
            makeToast(activity, getTranslatedText(activity,
                    "Saving offline is not available: no storage is mounted."), Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- conversions

    /** A home-listing live-radio tile as a live station. */
    public static LiveStation toLiveStation(HomeListingContent content) {
        if (content == null) {
            return null;
        }
        return new LiveStation(content.getId(), content.getTitle(), content.getImageUrl(),
                content.getSourceSection());
    }

    /** Opens the profile of a user (e.g. a leaderboard row's) over the current screen. */
    public static void openUserProfile(Activity activity, long userId) {
        if (!(activity instanceof androidx.fragment.app.FragmentActivity) || activity.isFinishing()) {
            return;
        }
        androidx.fragment.app.FragmentManager manager =
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        // Named like the login screen in showLogin, so util does not depend on the screens.
        androidx.fragment.app.Fragment fragment = manager.getFragmentFactory().instantiate(
                activity.getClassLoader(), "com.ixtania.myplay.activity.ui.fragments.UserProfileFragment");
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("profile_user_id", String.valueOf(userId));
        fragment.setArguments(arguments);
        manager.beginTransaction()
                .add(R.id.home_browse_by_fragmant_container, fragment, "UserProfileFragment")
                .addToBackStack("UserProfileFragment")
                .commitAllowingStateLoss();
    }

    /** Tells a subscribed user the status of their plan (the upgrade screen is not for them). */
    public static void showSubscriptionStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        String status = com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(activity).getSubscriptionStatus();
        makeToast(activity, activity.getString(R.string.subscription_status_message,
                TextUtils.isEmpty(status) ? "" : status), Toast.LENGTH_SHORT).show();
    }

    /** The list an item is tapped in, for analytics (its section, else its source page). */
    public static String getTrackingType(MediaItem item) {
        return !TextUtils.isEmpty(item.getSectionName()) ? item.getSectionName() : item.getSourcePage();
    }

    /** The kind of artwork an item is, for analytics: "Playlist", "Album", "Song" ... */
    public static String getTrackingName(MediaItem item) {
        MediaType type = item.getMediaType();
        if (type == MediaType.ALBUM || type == MediaType.PODCAST_ALBUM) {
            return "Album";
        } else if (type == MediaType.PLAYLIST) {
            return "Playlist";
        } else if (type == MediaType.VIDEO) {
            return "Video";
        } else if (type == MediaType.PODCAST) {
            return "Podcast";
        } else if (type == MediaType.ARTIST) {
            return "Artist";
        }
        return "Song";
    }

    /**
     * Gives an offline playlist item the tracks of the playlist saved on the device (an item made
     * from a saved playlist carries none of its own).
     */
    public static void updateCachedTracks(MediaItem item) {
        if (item == null) {
            return;
        }
        for (com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails set
                : com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager.getCachedMediaSets(IxtaniaApplication.getContext())) {
            if (set.getId() == item.getId()) {
                item.setTracks(set.getTracks(item.getSourceSection()));
                return;
            }
        }
    }

    /** A song item (e.g. a playlist's song) as a playable track. */
    public static Track toTrack(MediaItem item) {
        if (item == null) {
            return null;
        }
        return new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(),
                item.getSourceSection());
    }

    /** The items as playable tracks, each tagged with where it was queued from. */
    public static java.util.List<Track> tagMediaItems(java.util.List<MediaItem> items, String tag) {
        java.util.List<Track> tracks = new java.util.ArrayList<>();
        if (items == null) {
            return tracks;
        }
        for (MediaItem item : items) {
            Track track = toTrack(item);
            track.setSourceTag(tag);
            tracks.add(track);
        }
        return tracks;
    }

    /** Paints the activity's window (on its UI thread) with a blurred copy of the bitmap under the tint color. */
    public static void applyArtworkBackground(Activity activity, Bitmap bitmap, int tintColor) {
        if (activity == null || bitmap == null) {
            return;
        }
        android.graphics.drawable.BitmapDrawable background = new android.graphics.drawable.BitmapDrawable(
                activity.getResources(), blurBitmap(bitmap, 25, activity));
        background.setColorFilter(tintColor, PorterDuff.Mode.SRC_OVER);
        activity.runOnUiThread(() -> activity.getWindow().setBackgroundDrawable(background));
    }

    // ---------------------------------------------------------------- cast

    private static final String CAST_ITEM_ID = "itemId";
    private static final String CAST_TITLE = "title";
    private static final String CAST_DELIVERY_ID = "DeliveryId";
    private static final String CAST_POSITION = "videoPos";
    private static final String CAST_START_POSITION = "startPosition";
    private static final String CAST_DEVICE_ID = "deviceId";
    private static final String CAST_LICENSE_URL = "licenseUrl";

    /**
     * The cast description of a video: its stream, title, subtitle and artwork, and custom data
     * that the receiver and this app read back: the item id (also as DeliveryId), title, the
     * video's position in its list, the start position, the id of the device that cast it and
     * the licence URL.
     */
    public static MediaInfo buildMediaInfo(int position, String title, String subtitle, int startPosition,
                                           String streamUrl, String deviceId, String imageUrl, long itemId,
                                           Context context, String licenseUrl) {
        String shownTitle = getTranslatedText(context, title);
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, shownTitle == null ? "" : shownTitle);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle == null ? "" : subtitle);
        if (!TextUtils.isEmpty(imageUrl)) {
            metadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        JSONObject customData = new JSONObject();
        try {
            customData.put(CAST_ITEM_ID, String.valueOf(itemId));
            customData.put(CAST_TITLE, title);
            customData.put(CAST_DELIVERY_ID, String.valueOf(itemId));
            customData.put(CAST_POSITION, position);
            customData.put(CAST_START_POSITION, startPosition);
            customData.put(CAST_DEVICE_ID, deviceId);
            customData.put(CAST_LICENSE_URL, licenseUrl);
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
        String url = streamUrl == null ? "" : streamUrl;
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(url.contains(".m3u8") ? "application/x-mpegURL" : "video/mp4")
                .setMetadata(metadata)
                .setCustomData(customData)
                .build();
    }

    /** The id of the device that cast the media (see buildMediaInfo), or "" when unknown. */
    public static String getDeviceIdFromMediaInfo(MediaInfo mediaInfo) {
        JSONObject customData = mediaInfo == null ? null : mediaInfo.getCustomData();
        return customData == null ? "" : customData.optString(CAST_DEVICE_ID, "");
    }

    /** Whether a cast session is connected now. */
    public static boolean isCastSessionActive(Context context) {
        if (!isCastEnabled(context)) {
            return false;
        }
        CastSession session = CastContext.getSharedInstance(context).getSessionManager()
                .getCurrentCastSession();
        return session != null && session.isConnected();
    }
}
