package data.model;

/**
 * Bucket styles of a brand listing; key is the server's bucket_type and viewType the row type
 * that BrandListBase lays the bucket out with.
 */
public enum BucketType {
    BUCKET_TYPE_DEFAULT("bucket_type_default", 0),
    BUCKET_TYPE_PLAYLIST_16X9_ARTWORK("bucket_type_playlist_16x9_artwork", 1),
    BUCKET_TYPE_MUSIC_VIDEO("bucket_type_music_video", 2),
    BUCKET_TYPE_CAROUSEL("bucket_type_carousel", 3),
    BUCKET_TYPE_GRID("bucket_type_grid", 4),
    BUCKET_TYPE_GRID_FEATURED("bucket_type_grid_featured", 5),
    BUCKET_TYPE_SONG_COUNT("bucket_type_song_count", 6),
    BUCKET_TYPE_TRIPLE("bucket_type_triple", 7),
    BUCKET_TYPE_ALBUM("bucket_type_album", 8),
    BUCKET_TYPE_POSTER("bucket_type_poster", 9);

    public final String key;

    public final int viewType;

    BucketType(String key, int viewType) {
        this.key = key;
        this.viewType = viewType;
    }
}
