/*
 * Builds a brand listing's rows. Each bucket's rowType is its view type, which picks a row holder
 * in createBucketHolder and, through the CellAdapter built for that row, a matching cell holder in
 * createCellHolder. Every row holder is inflated from the same bucket layout. It gets the shared
 * recycled view pool and the current listeners once, when it is created, and is then rebound to
 * buckets by position. A type that no branch matches falls back to the plain horizontal row with
 * album-title cells.
 */
package app.brand.list.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.holder.BaseBucketHolder;
import app.brand.list.adapter.holder.BaseCellHolder;
import app.brand.list.adapter.item.CellList;
import app.brand.list.holder.AlbumCellHolder;
import app.brand.list.holder.AlbumCellHolder2;
import app.brand.list.holder.AlbumTitleCellHolder;
import app.brand.list.holder.BucketHolder;
import app.brand.list.holder.BucketRowHolder;
import app.brand.list.holder.GridDecoratedRowHolder;
import app.brand.list.holder.GridRowHolder;
import app.brand.list.holder.HorizontalBucketHolder;
import app.brand.list.holder.HorizontalFlaggedRowHolder;
import app.brand.list.holder.HorizontalFlaggedRowHolderAlt;
import app.brand.list.holder.HorizontalRowFlagsHolderB;
import app.brand.list.holder.HorizontalRowHolder;
import app.brand.list.holder.HorizontalRowHolderPlain;
import app.brand.list.holder.ImageCellHolder;
import app.brand.list.holder.PosterCellHolder;
import app.brand.list.holder.SimpleBucketHolder;
import app.brand.list.holder.SongCountCellHolder;
import app.brand.list.holder.SpacedCellHolder;
import app.brand.list.holder.SquareCellHolder;
import app.brand.list.holder.TripleCellHolder;
import app.brand.util.LayoutUtils;
import data.model.BrandBanner;
import data.model.BucketType;

import com.ixtania.music.songs.R;

/**
 * Adapter of the bucket rows of a brand listing. The row type of a bucket (its BucketType's view
 * type) picks both the row holder and the cell holder; the cells of all rows share one recycled
 * view pool.
 */
public class BrandListBase extends RecyclerView.Adapter<BaseBucketHolder> {

    /**
     * The list starts empty so that counting works before setBuckets is called. setBuckets can
     * still set it to null, which getItemCount reads as zero.
     */
    public CellList<BrandBanner> buckets = new CellList<>();

    /**
     * This and bucketListener are read only when a row holder is created, so rows made before they
     * are set keep the values passed at that time.
     */
    public ItemClickHandler clickHandler;

    public BucketListener bucketListener;

    public void setBuckets(CellList<BrandBanner> buckets) {
        // The list is kept, not copied, so changing it later needs another notify call before the
        // listing shows the change.
        this.buckets = buckets;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so RecyclerView reuses a row holder only for a
        // bucket of the same type.
        return buckets.get(position).rowType;
    }

    @Override
    public BaseBucketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_brand_bucket, parent, false);
        BucketHolder holder = createBucketHolder(view, viewType);
        // initSharedPool runs before sharedPool is read. Every row's inner list then takes cell
        // holders from that one pool, keyed by the row type that CellAdapter reports.
        LayoutUtils.initSharedPool();
        holder.getRecyclerView().setRecycledViewPool(LayoutUtils.sharedPool);
        // Listeners are handed over once, at creation; later binds only change the bucket.
        holder.bindRow(parent, clickHandler, bucketListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBucketHolder holder, int position) {
        BrandBanner bucket = buckets.get(position);
        // Passing this lets the row's CellAdapter call createCellHolder. viewAll is taken from the
        // bucket itself.
        holder.bindBucket(bucket, this, bucket.viewAll, position);
    }

    /**
     * The branches are tested in order against each BucketType's viewType and must stay paired
     * with the same type's branch in createCellHolder. For example, a BUCKET_TYPE_GRID bucket gets
     * a GridRowHolder whose cells are SquareCellHolders.
     */
    public BucketHolder createBucketHolder(View view, int rowType) {
        if (rowType == BucketType.BUCKET_TYPE_PLAYLIST_16X9_ARTWORK.viewType) {
            return new HorizontalFlaggedRowHolder(view);
        } else if (rowType == BucketType.BUCKET_TYPE_MUSIC_VIDEO.viewType) {
            return new HorizontalFlaggedRowHolderAlt(view);
        } else if (rowType == BucketType.BUCKET_TYPE_CAROUSEL.viewType) {
            return new BucketRowHolder(view);
        } else if (rowType == BucketType.BUCKET_TYPE_GRID.viewType) {
            return new GridRowHolder(view);
        } else if (rowType == BucketType.BUCKET_TYPE_GRID_FEATURED.viewType) {
            return new GridDecoratedRowHolder(view);
        } else if (rowType == BucketType.BUCKET_TYPE_SONG_COUNT.viewType) {
            return new HorizontalRowHolderPlain(view);
        } else if (rowType == BucketType.BUCKET_TYPE_TRIPLE.viewType) {
            return new SimpleBucketHolder(view);
        } else if (rowType == BucketType.BUCKET_TYPE_ALBUM.viewType) {
            return new HorizontalRowFlagsHolderB(view);
        } else if (rowType == BucketType.BUCKET_TYPE_POSTER.viewType) {
            return new HorizontalBucketHolder(view);
        }
        // Reached by the default type and by any view type not matched above.
        return new HorizontalRowHolder(view);
    }

    /**
     * Called by the cell adapters of the rows.
     */
    public BaseCellHolder createCellHolder(ViewGroup parent, int rowType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The 16x9 artwork rows and the music video rows share the wide cell.
        if (rowType == BucketType.BUCKET_TYPE_PLAYLIST_16X9_ARTWORK.viewType
                || rowType == BucketType.BUCKET_TYPE_MUSIC_VIDEO.viewType) {
            return new ImageCellHolder(inflater.inflate(R.layout.vh_brand_cell_wide, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_CAROUSEL.viewType) {
            // The album layout backs three holders (carousel, album and default), and the poster
            // layout backs two, so the layout alone does not tell the types apart.
            return new AlbumCellHolder2(inflater.inflate(R.layout.vh_brand_cell_album, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_GRID.viewType) {
            return new SquareCellHolder(inflater.inflate(R.layout.vh_brand_cell_square, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_GRID_FEATURED.viewType) {
            return new PosterCellHolder(inflater.inflate(R.layout.vh_brand_cell_poster, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_SONG_COUNT.viewType) {
            return new SongCountCellHolder(inflater.inflate(R.layout.vh_brand_cell_song_count, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_TRIPLE.viewType) {
            return new TripleCellHolder(inflater.inflate(R.layout.vh_brand_cell_triple, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_ALBUM.viewType) {
            return new AlbumCellHolder(inflater.inflate(R.layout.vh_brand_cell_album, parent, false));
        } else if (rowType == BucketType.BUCKET_TYPE_POSTER.viewType) {
            return new SpacedCellHolder(inflater.inflate(R.layout.vh_brand_cell_poster, parent, false));
        }
        // The default cell, paired with the default HorizontalRowHolder.
        return new AlbumTitleCellHolder(inflater.inflate(R.layout.vh_brand_cell_album, parent, false));
    }
}
