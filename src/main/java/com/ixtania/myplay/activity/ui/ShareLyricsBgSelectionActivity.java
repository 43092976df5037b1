/*
 * Second screen of lyrics sharing. onCreate gathers candidate background URLs from the track,
 * shows them as a horizontal thumbnail row and puts the chosen lines on the preview. A thumbnail
 * tap sets selectedBackground, rebinds the row and calls updatePreview, which loads that image at
 * layoutSize into the preview. The share button lists apps that accept an image, and for the
 * picked one shareToApp draws the preview into a bitmap, stores it in the media store and sends
 * it.
 */
package com.ixtania.myplay.activity.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Share lyrics, step two: the chosen lines ("lyrics") over a background picked from the track's
 * artwork (blurred), in a square preview; the preview is shared as an image to an app the user
 * picks.
 */
public class ShareLyricsBgSelectionActivity extends SecondaryActivity {

    String lyrics;
    Track track;
    /**
     * Side in pixels of the square preview; it is 0 until set, and updatePreview does nothing
     * while it is 0 or less.
     */
    int layoutSize;
    final List<String> backgrounds = new ArrayList<String>();
    /**
     * Index into backgrounds; it starts at 0, which is the big image when the track has one.
     */
    int selectedBackground;

    private RelativeLayout previewLayout;
    private ImageView previewImage;
    private SelectionAdapter selectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_lyrics_bg);
        initToolbar();
        setToolbarTitle(getString(R.string.share_lyrics_title));
        lyrics = getIntent().getStringExtra("lyrics");
        track = (Track) getIntent().getSerializableExtra("track");
        if (track != null) {
            // The big image goes first, then every non-null URL from the images map not already
            // listed, so a URL found in both shows only once.
            if (track.getBigImageUrl() != null) {
                backgrounds.add(track.getBigImageUrl());
            }
            Map<String, List<String>> images = track.getImages();
            if (images != null) {
                for (List<String> urls : images.values()) {
                    for (String url : urls) {
                        if (url != null && !backgrounds.contains(url)) {
                            backgrounds.add(url);
                        }
                    }
                }
            }
        }
        previewLayout = (RelativeLayout) findViewById(R.id.share_lyrics_preview);
        previewImage = (ImageView) findViewById(R.id.share_lyrics_preview_image);
        ((TextView) findViewById(R.id.share_lyrics_preview_text)).setText(lyrics);
        RecyclerView list = (RecyclerView) findViewById(R.id.share_lyrics_backgrounds);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Thumbnail side is 72 dp in pixels, truncated: at density 1.5 that is 108, at 3.0 it is
        // 216.
        selectionAdapter = new SelectionAdapter((int) (getResources().getDisplayMetrics().density * 72));
        list.setAdapter(selectionAdapter);
        // Posted to the preview, so ShareLyricsLayoutSizer runs later on the main thread, after
        // onCreate has returned.
        previewLayout.post(new ShareLyricsLayoutSizer(this, previewLayout));
        findViewById(R.id.share_lyrics_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareApps();
            }
        });
    }

    /** Shows the picked background, blurred, behind the lines. */
    void updatePreview() {
        // With no backgrounds there is nothing to load, and with no size there is no square to
        // load into.
        if (backgrounds.isEmpty() || layoutSize <= 0) {
            return;
        }
        // A throwaway adapter sized to the preview yields a Holder wrapping the preview image, so
        // the same callback type used for thumbnail rows receives the preview's bitmap.
        SelectionAdapter previewAdapter = new SelectionAdapter(layoutSize);
        SelectionAdapter.Holder holder = previewAdapter.new Holder(previewImage);
        ImageLoader.getInstance(this).loadBitmap(backgrounds.get(selectedBackground), layoutSize, layoutSize,
                new LyricsBgBitmapCallback(previewAdapter, holder));
    }

    void showShareApps() {
        Intent probe = new Intent(Intent.ACTION_SEND).setType("image/*");
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(probe, 0);
        // When no app accepts ACTION_SEND of an image, nothing is shown.
        if (resolveInfos.isEmpty()) {
            return;
        }
        PackageManager pm = getPackageManager();
        // Labels are in the same order as resolveInfos, so a position in the dialog's list is also
        // a position in resolveInfos.
        List<String> names = new ArrayList<String>();
        for (ResolveInfo info : resolveInfos) {
            names.add(info.loadLabel(pm).toString());
        }
        String subject = track != null ? track.getTitle() : "";
        new AlertDialog.Builder(this)
                .setItems(names.toArray(new String[0]),
                        new ShareAppChooserListener(this, names, resolveInfos, subject, lyrics))
                .show();
    }

    /** Shares the preview image with the caption to the picked app. */
    void shareToApp(ShareLyricsBgSelectionActivity activity, String appName, ResolveInfo resolveInfo, String subject, String caption) {
        try {
            // The preview is drawn at its current size. A failure here or later, such as a zero
            // width, is logged and the app name is toasted instead.
            Bitmap bitmap = Bitmap.createBitmap(previewLayout.getWidth(), previewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            previewLayout.draw(new Canvas(bitmap));
            // The image is stored in the media store with the subject as its title and the caption
            // as its description, and the returned URI string is what gets sent.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, subject, caption);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.putExtra(Intent.EXTRA_TEXT, caption);
            // The intent names the picked app's activity, so it opens directly without a system
            // chooser.
            share.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            activity.startActivity(share);
        } catch (Exception e) {
            AppLogger.logException(e);
            AppUtils.makeToast(activity, appName, 0).show();
        }
    }

    class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.Holder> {

        final int imageSize;

        SelectionAdapter(int imageSize) {
            this.imageSize = imageSize;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = (ImageView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_share_lyrics_bg, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            holder.imageView.setAlpha(position == selectedBackground ? 1f : 0.6f);
            ImageLoader.getInstance(ShareLyricsBgSelectionActivity.this).loadBitmap(backgrounds.get(position),
                    imageSize, imageSize, new LyricsBgBitmapCallback(this, holder));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. The whole list is rebound so both
                    // the old and the new selection change alpha, and then the preview follows.
                    selectedBackground = position;
                    notifyDataSetChanged();
                    updatePreview();
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            Holder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
