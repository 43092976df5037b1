/*
 * Shows ContinueListeningItem entries as cards, with one of four card kinds chosen for each item
 * from its media type. getItemViewType maps the media type to a view type id, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder repeats the same media-type test
 * to pick a bind method that casts the holder. Each bind method sets the title, clears the old
 * image, asks the shared ImageLoader for a real image or only a placeholder, and attaches a click
 * listener built from this adapter, the item and its position. The item and menu listeners are
 * stored through setters.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageTileUtil;

import java.util.List;

public class ContinueListeningAdapter extends RecyclerView.Adapter{

    /**
     * Kept by reference as passed in, not copied; getItemCount and every bind method read it
     * directly.
     */
    private List<ContinueListeningItem> items;
    Activity activity;

    /*
    for image loading
     */
    private String imageBaseUrl;
    /**
     * One shared loader from ImageLoader.getInstance serves every poster, placeholder and playlist
     * tile in this adapter.
     */
    private com.ixtania.myplay.activity.util.ImageLoader imageLoader;

    /**
     * View type ids returned by getItemViewType and used as switch cases in onCreateViewHolder;
     * case labels need constant expressions, which these final int fields with literal
     * initializers provide.
     */
    private final int albumViewType = 1;
    private final int playlistViewType = 2;
    private final int radioViewType = 3;

    /**
     * Podcasts get their own id even though they inflate the same layout as albums.
     */
    private final int podcastViewType = 4;

    public ContinueListeningAdapter(Activity activity, List<ContinueListeningItem> items) {
        this.activity = activity;
        this.items = items;

        imageLoader = com.ixtania.myplay.activity.util.ImageLoader.getInstance(activity);
        // Passed as the last argument of every load call in the bind methods.
        imageBaseUrl = com.ixtania.myplay.activity.util.ImageLoader.DEFAULT_TAG;
    }

    /**
     * ALBUM and any unlisted type give the album id, PLAYLIST and MY_PLAYLIST share the playlist
     * id, and LIVE, ARTIST and ARTIST_OLD share the radio id. For example a PODCAST item returns
     * 4, which onCreateViewHolder turns into a PodcastViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getMediaType()){
            case ALBUM:
                return albumViewType;
            case PLAYLIST:
            case MY_PLAYLIST:
                return playlistViewType;
            case PODCAST:
                return podcastViewType;
            case LIVE:
            case ARTIST:
            case ARTIST_OLD:
                return radioViewType;
            default:
                return albumViewType;
        }
    }

    @Override
    public int getItemCount() {
        AppLogger.log("ContinueListeningAdapter Count :::::::::::::::::::::::: "+items.size());
        return items.size();
    }

    /**
     * Must route each media type exactly as getItemViewType does, because the holder is cast to
     * the class created for that view type; a mismatch throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContinueListeningItem item = items.get(position);

        if (item.getMediaType() == MediaType.ALBUM) {
            bindAlbumViewHolder((AlbumViewHolder) holder, item, position);
        }
        else if (item.getMediaType() == MediaType.PODCAST) {
            bindPodcastViewHolder((PodcastViewHolder) holder, item, position);
        }
        else if (item.getMediaType() == MediaType.PLAYLIST || item.getMediaType() == MediaType.MY_PLAYLIST) {
            bindPlaylistViewHolder((PlaylistViewHolder) holder, item, position);
        } else if (item.getMediaType() == MediaType.LIVE ||
                item.getMediaType() == MediaType.ARTIST ||
                item.getMediaType() == MediaType.ARTIST_OLD) {
            bindRadioViewHolder((RadioViewHolder) holder, item, position);
        } else {
            bindAlbumViewHolder((AlbumViewHolder) holder, item, position);
        }
    }

    /**
     * attachToRoot is false so RecyclerView attaches the view itself while the parent still
     * supplies layout params. Podcast and album holders share one layout, so both find the same
     * title, poster and card ids.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case albumViewType:
                return new AlbumViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_music_continue_listening_album, viewGroup, false));
            case playlistViewType:
                return new PlaylistViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_music_continue_listening_playlist, viewGroup, false));
            case podcastViewType:
                return new PodcastViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_music_continue_listening_album, viewGroup, false));
            case radioViewType:
                return new RadioViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_music_continue_listening_radio, viewGroup, false));
            default:
                return new AlbumViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_music_continue_listening_album, viewGroup, false));
        }
    }

    /**
     * The URL stays empty unless the item carries a media item; an empty URL or a null activity
     * loads only the album placeholder. Clearing the bitmap first stops a recycled view from
     * showing the previous item's picture while the new one loads.
     */
    private void bindAlbumViewHolder(AlbumViewHolder holder, ContinueListeningItem item, int position) {
        holder.titleView.setText(item.getTitle());

        // An Error thrown while resolving or loading is logged and swallowed, so the click
        // listener below is still attached.
        try {
            String imageUrl = "";

            if (item.getMediaItem() != null)
                imageUrl = MediaUrlResolver.resolveImageUrl(item.getMediaItem());

            holder.imageView.setImageBitmap(null);
            if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                imageLoader.load(new ContinueLoadCallback(ContinueListeningAdapter.this), imageUrl, holder.imageView, R.drawable.background_home_tile_album_default, imageBaseUrl);
            } else {
                imageLoader.load(null, null, holder.imageView, R.drawable.background_home_tile_album_default, imageBaseUrl);
            }
        } catch (final Error e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        }
        // The position handed to the listener is the one at bind time and is not updated if the
        // item later moves.
        holder.cardView.setOnClickListener(new RecentAlbumClickListener(ContinueListeningAdapter.this, item, position));
    }

    /**
     * Same flow as the album binder, except the URL comes from the item's content podcast info and
     * a BucketLoadCallback is passed instead of ContinueLoadCallback.
     */
    private void bindPodcastViewHolder(PodcastViewHolder holder, ContinueListeningItem item, int position) {
        holder.titleView.setText(item.getTitle());

        try {
            String imageUrl = "";
            if (item.getMediaItem() != null)
                imageUrl = item.getContent().getPodcastInfo().getImageUrl();
            holder.imageView.setImageBitmap(null);
            if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                imageLoader.load(new BucketLoadCallback(ContinueListeningAdapter.this), imageUrl, holder.imageView, R.drawable.background_home_tile_album_default, imageBaseUrl);
            } else {
                imageLoader.load(null, null, holder.imageView, R.drawable.background_home_tile_album_default, imageBaseUrl);
            }
        } catch (final Error e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        }

        holder.cardView.setOnClickListener(new PodcastItemClickListener(ContinueListeningAdapter.this, item, position));
    }

    /**
     * Three cases: a non-empty item image URL shows one poster and hides the tile grid; otherwise
     * a media item supplies up to four density-specific tile URLs shown in the grid with the
     * placeholder poster; with neither, the grid is hidden and only the placeholder loads.
     */
    private void bindPlaylistViewHolder(PlaylistViewHolder holder, ContinueListeningItem item, int position) {
        holder.titleView.setText(item.getTitle());

        try {
            String playlistImage = item.getImageUrl();
            if (!TextUtils.isEmpty(playlistImage)) {
                holder.imagesLayout.setVisibility(View.GONE);
                holder.imageView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(playlistImage)) {
                    imageLoader.load(new ContinueImageCallback(ContinueListeningAdapter.this), playlistImage, holder.imageView, R.drawable.background_media_details_playlist_inside_thumb, imageBaseUrl);
                } else {
                    imageLoader.load(null, null, holder.imageView, R.drawable.background_media_details_playlist_inside_thumb, imageBaseUrl);
                }
            } else if (item.getMediaItem() != null) {
                String[] playlistImages = MediaUrlResolver.getImageUrls(item.getMediaItem().getImages(), 0, DataManager.getDensityBucket());
                imageLoader.load(null, null, holder.imageView, R.drawable.background_media_details_playlist_inside_thumb, imageBaseUrl);
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // Each tile loads only if the array has that index, otherwise it is cleared so a
                // recycled holder keeps no tile from an earlier playlist. For example two URLs
                // fill the top-left and top-right tiles and clear the bottom two.
                if (playlistImages != null && playlistImages.length > 0)
                    loadPlaylistTile(playlistImages[0], holder.tile1, ImageTileUtil.TileCorner.TOP_LEFT);
                else
                    holder.tile1.setImageBitmap(null);
                if (playlistImages != null && playlistImages.length > 1)
                    loadPlaylistTile(playlistImages[1], holder.tile2, ImageTileUtil.TileCorner.TOP_RIGHT);
                else
                    holder.tile2.setImageBitmap(null);
                if (playlistImages != null && playlistImages.length > 2)
                    loadPlaylistTile(playlistImages[2], holder.tile3, ImageTileUtil.TileCorner.BOTTOM_LEFT);
                else
                    holder.tile3.setImageBitmap(null);
                if (playlistImages != null && playlistImages.length > 3)
                    loadPlaylistTile(playlistImages[3], holder.tile4, ImageTileUtil.TileCorner.BOTTOM_RIGHT);
                else
                    holder.tile4.setImageBitmap(null);
            } else {
                holder.imagesLayout.setVisibility(View.GONE);
                imageLoader.load(null, null, holder.imageView, R.drawable.background_media_details_playlist_inside_thumb, imageBaseUrl);
            }
        } catch (final Error e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        }
        holder.cardView.setOnClickListener(new PlaylistItemClickListener(ContinueListeningAdapter.this, item, position));
    }

    /**
     * Loads one URL into a tile with no callback and -1 where the other calls pass a placeholder
     * drawable, adding the tile's corner as an extra argument. It does nothing for an empty URL or
     * a null activity, and logs both Exception and Error so one failing tile does not stop the
     * remaining ones.
     */
    private void loadPlaylistTile(String playlistImage, ImageView tile, ImageTileUtil.TileCorner corner) {
        try {
            if (activity != null && !TextUtils.isEmpty(playlistImage)) {
                tile.setImageBitmap(null);
                imageLoader.load(null, playlistImage, tile, -1, imageBaseUrl, corner);
            }
        } catch (final Exception e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        } catch (final Error e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        }
    }

    /**
     * ARTIST_OLD resolves an artist image URL and the other radio types the general image URL.
     * ARTIST and ARTIST_OLD fall back to a square artist placeholder, LIVE to the album one. For
     * example an ARTIST item without a media item keeps imageUrl null and shows only the artist
     * placeholder.
     */
    private void bindRadioViewHolder(RadioViewHolder holder, ContinueListeningItem item, int position) {
        holder.titleView.setText(item.getTitle());

        try {
            String imageUrl = null;
            if (item.getMediaItem() != null) {
                if (item.getMediaType() == MediaType.ARTIST_OLD)
                    imageUrl = MediaUrlResolver.resolveArtistImageUrl(item.getMediaItem());
                else
                    imageUrl = MediaUrlResolver.resolveImageUrl(item.getMediaItem());
            }
            holder.imageView.setImageBitmap(null);
            int placeholderDrawable = R.drawable.background_home_tile_album_default;

            if (item.getMediaType() == MediaType.ARTIST || item.getMediaType() == MediaType.ARTIST_OLD)
                placeholderDrawable = R.drawable.ic_default_artist_square;
            if (activity != null && !TextUtils.isEmpty(imageUrl))
                imageLoader.load(new ContinueImageCallback2(ContinueListeningAdapter.this), imageUrl, holder.imageView, placeholderDrawable, imageBaseUrl);
            else
                imageLoader.load(null, null, holder.imageView, placeholderDrawable, imageBaseUrl);
        } catch (final Error e) {
            AppLogger.error(ContinueListeningAdapter.class + ":701", e.toString());
        }

        holder.cardView.setOnClickListener(new RadioItemClickListener(ContinueListeningAdapter.this, item, position));
    }

    /**
     * Each holder looks its views up once at creation, so binding does not repeat findViewById.
     */
    class PodcastViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        View cardView;

        public PodcastViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text_title);
            imageView = itemView.findViewById(R.id.iv_poster);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * imageView shows a single playlist image; imagesLayout holds the four tiles used when the
     * item has no image URL of its own.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView, tile1, tile2, tile3, tile4;
        View cardView;
        LinearLayout imagesLayout;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text_title);
            imageView = itemView.findViewById(R.id.iv_poster);
            imagesLayout = itemView.findViewById(R.id.ll_images);
            tile1 = itemView.findViewById(R.id.iv_playlist_tile1);
            tile2 = itemView.findViewById(R.id.iv_playlist_tile2);
            tile3 = itemView.findViewById(R.id.iv_playlist_tile3);
            tile4 = itemView.findViewById(R.id.iv_playlist_tile4);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        View cardView;

        public RadioViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text_title);
            imageView = itemView.findViewById(R.id.iv_poster);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        View cardView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text_title);
            imageView = itemView.findViewById(R.id.iv_poster);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }


    /*listener for actions*/

    MediaItemOptionListener itemListener;

    /**
     * The listener stays null until this is called and is kept in a package-visible field.
     */
    public void setItemListener(MediaItemOptionListener itemListener) {
        this.itemListener = itemListener;
    }

    ItemActionListener menuListener;

    /**
     * Like the item listener, this stays null until set.
     */
    public void setMenuListener(ItemActionListener menuListener) {
        this.menuListener = menuListener;
    }
}
