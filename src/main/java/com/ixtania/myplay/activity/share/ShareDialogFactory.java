/*
 * newInstance copies the caller's map into the fragment arguments, and onCreateDialog reads it
 * back to build an ACTION_SEND text/plain intent. The dialog lists the labels of the apps that can
 * take that intent. A tap sends an explicit copy of the intent to that app's activity and, only
 * when the start succeeds, logs a Share analytics event with the source section. With no apps, the
 * dialog shows a message instead of a list.
 */
package com.ixtania.myplay.activity.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share dialog of a media item. Callers hand the item under fixed keys (title_data,
 * sub_title_data, thumb_url_data, media_type_data, track_number_data, content_id_data, and for
 * lyrics edit_text_data with type_data "lyrics") and the analytics source section. The dialog
 * lists the apps that take a text share; the tapped app gets the text.
 */
public class ShareDialogFactory extends DialogFragment {

    static final String ARG_DATA = "share_data";
    static final String ARG_SOURCE_SECTION = "source_section";

    /**
     * Values that are neither CharSequence nor Serializable are dropped. A null map gives an empty
     * one, and the dialog then shares an empty text.
     */
    public static ShareDialogFactory newInstance(Map<String, Object> data, String sourceSection) {
        // Values go into the arguments so the dialog survives re-creation; text (e.g. the shown
        // lyrics, which may carry spans) is kept as a plain String.
        HashMap<String, Serializable> values = new HashMap<String, Serializable>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Object value = entry.getValue();
                // Checked before Serializable, so Serializable text types are also stored as plain
                // String.
                if (value instanceof CharSequence) {
                    values.put(entry.getKey(), value.toString());
                } else if (value instanceof Serializable) {
                    values.put(entry.getKey(), (Serializable) value);
                }
            }
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, values);
        args.putString(ARG_SOURCE_SECTION, sourceSection);
        ShareDialogFactory dialog = new ShareDialogFactory();
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> getShareData() {
        Bundle args = getArguments();
        // Missing arguments or a non-Map value give an empty map, so callers never receive null.
        Object data = args != null ? args.getSerializable(ARG_DATA) : null;
        return data instanceof Map ? (Map<String, Object>) data : new HashMap<String, Object>();
    }

    /** The text shared: lyrics first when sharing lyrics, then "title - subtitle". */
    static String getShareText(Map<String, Object> data) {
        String title = valueOf(data.get("title_data"));
        String subTitle = valueOf(data.get("sub_title_data"));
        // Title "Song" and subtitle "Artist" give "Song - Artist", and an empty subtitle gives
        // "Song". A missing title with subtitle "Artist" gives " - Artist".
        String text = TextUtils.isEmpty(subTitle) ? title : title + " - " + subTitle;
        String lyrics = valueOf(data.get("edit_text_data"));
        // Only the String "lyrics" matches. Lyrics "la la" then give "la la\n\nSong - Artist";
        // empty lyrics leave just the title line.
        if ("lyrics".equals(data.get("type_data")) && !TextUtils.isEmpty(lyrics)) {
            text = lyrics + "\n\n" + text;
        }
        return text;
    }

    static Intent buildShareIntent(Map<String, Object> data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the bare title, even for a lyrics share, and "" when no title was given.
        intent.putExtra(Intent.EXTRA_SUBJECT, valueOf(data.get("title_data")));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(data));
        return intent;
    }

    private static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireActivity();
        final Map<String, Object> data = getShareData();
        final Intent shareIntent = buildShareIntent(data);
        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> apps = new ArrayList<ResolveInfo>(
                packageManager.queryIntentActivities(shareIntent, 0));
        // labels[i] names apps.get(i), so the tapped position indexes both.
        final String[] labels = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).loadLabel(packageManager).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both the title and the empty-list message go through AppUtils.getTranslatedText.
        builder.setTitle(AppUtils.getTranslatedText(context, getString(R.string.main_actionbar_share)));
        if (apps.isEmpty()) {
            builder.setMessage(AppUtils.getTranslatedText(context, getString(R.string.share_no_app_message)));
        } else {
            builder.setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ResolveInfo app = apps.get(which);
                    shareToApp(context, shareIntent, labels[which],
                            new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
                }
            });
        }
        return builder.create();
    }

    void shareToApp(Context context, Intent shareIntent, String appName,
            ComponentName component) {
        try {
            // Works on a copy, so shareIntent stays implicit and each tap builds a new explicit
            // intent for the chosen activity.
            Intent intent = new Intent(shareIntent);
            intent.setComponent(component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // On failure, for example when the app went away after the query, the error is logged
            // and the app's name is shown in a toast. The method returns before logging analytics,
            // so failed shares are not counted.
            AppLogger.logException(e);
            AppUtils.makeToast(context, appName, Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        Bundle args = getArguments();
        String sourceSection = args != null ? args.getString(ARG_SOURCE_SECTION) : null;
        // A missing source section is sent as "".
        params.put(AnalyticsParam.SourceSection.toString(), sourceSection == null ? "" : sourceSection);
        AnalyticsTracker.logEvent(AnalyticsKeys.Share.toString(), params);
    }
}
