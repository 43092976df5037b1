package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.services.FavoriteArtistService;

/**
 * Follow icon of an artist tile: the followed icon when the artist is followed, the add-follow icon
 * otherwise. The click (follow) is handled by the adapter's listener.
 */
public class CustomFavoriteView extends AppCompatImageView {

    private long contentId;
    private MediaType mediaType;

    public CustomFavoriteView(Context context) {
        super(context);
    }

    public CustomFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(long contentId, MediaType mediaType) {
        this.contentId = contentId;
        this.mediaType = mediaType;
        boolean followed = FavoriteArtistService.isFollowed(String.valueOf(contentId));
        setSelected(followed);
        setImageResource(followed ? R.drawable.ic_artist_followed : R.drawable.ic_artist_add_follow);
    }
}
