/*
 * Shows the song from the intent, lets the user write a message, then hands message and song to
 * the system share chooser and closes. Without a song the screen closes at once; with a hashtag
 * extra the message input starts with it.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * "Trend this": the user shares the song (extra_data_media_item) with a message of their own,
 * which starts with the discovery's hashtag when there is one ("hashTag").
 */
public class TrendNowActivity extends SecondaryActivity {

    MediaItem mediaItem;
    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_now);
        initToolbar();
        setToolbarTitle(getString(R.string.trend_now_title));
        mediaItem = (MediaItem) getIntent().getSerializableExtra("extra_data_media_item");
        if (mediaItem == null) {
            finish();
            // The return is needed because finish() does not end onCreate; the lines below would
            // read the null item.
            return;
        }
        ((TextView) findViewById(R.id.trend_song_title)).setText(mediaItem.getTitle());
        ((TextView) findViewById(R.id.trend_song_artist)).setText(mediaItem.getArtistName());
        messageInput = (EditText) findViewById(R.id.trend_message);
        String hashTag = getIntent().getStringExtra("hashTag");
        if (!TextUtils.isEmpty(hashTag)) {
            // A "#" is added only when missing, and a space follows: "rock" and "#rock" both give
            // "#rock ".
            messageInput.setText(hashTag.startsWith("#") ? hashTag + " " : "#" + hashTag + " ");
            // Puts the cursor after the tag so typing continues the message.
            messageInput.setSelection(messageInput.getText().length());
        }
        findViewById(R.id.trend_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trend();
            }
        });
    }

    void trend() {
        String message = messageInput.getText().toString().trim();
        // For example "Song - Artist", or just "Song" when the artist name is empty.
        String song = mediaItem.getTitle() + (TextUtils.isEmpty(mediaItem.getArtistName()) ? "" : " - " + mediaItem.getArtistName());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The message is trimmed, so an untouched "#rock " becomes "#rock" followed by a newline
        // and the song; an empty message shares the song alone.
        share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(message) ? song : message + "\n" + song);
        startActivity(Intent.createChooser(share, getString(R.string.trend_now_title)));
        // Closes this screen right after the chooser starts.
        finish();
    }
}
