package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

/**
 * Favourite icon of a tile of any media type: selected when the content is marked favourite. Its
 * icons are the follow icons until setMediaFavouriteIcons switches it to the favourite icons.
 */
public class CustomAllFavoriteView extends AppCompatImageView {

    private int selectedIcon = R.drawable.ic_artist_followed;
    private int unselectedIcon = R.drawable.ic_artist_add_follow;

    private HomeListingContent content;
    private MediaItem mediaItem;
    private MediaType mediaType;
    private int position;

    public CustomAllFavoriteView(Context context) {
        super(context);
    }

    public CustomAllFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAllFavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaFavouriteIcons() {
        selectedIcon = R.drawable.icon_main_player_favorites_blue;
        unselectedIcon = R.drawable.icon_main_player_favorites_white;
        refreshIcon();
    }

    /** The tile's content (or media item), its media type and its position in the list. */
    public void setData(HomeListingContent content, MediaItem mediaItem, MediaType mediaType, int position) {
        this.content = content;
        this.mediaItem = mediaItem;
        this.mediaType = mediaType;
        this.position = position;
        refreshIcon();
    }

    private void refreshIcon() {
        boolean favourite = content != null && content.getFavorite() == 1;
        setSelected(favourite);
        setImageResource(favourite ? selectedIcon : unselectedIcon);
    }
}
