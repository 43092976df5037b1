/*
 * Binds an album cell. The SpacedCellHolder binding runs first. The title view is then filled from
 * the ContentItem but kept hidden, and BrandBucket cells get their poster reloaded from the
 * bucket's posterUrl.
 */
package app.brand.list.holder;

import data.model.BrandBucket;
import data.model.ContentItem;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.brand.list.adapter.item.CellItem;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

public class AlbumCellHolder extends SpacedCellHolder {

    public AlbumCellHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cellItem, int row, int bucketRow, int totalRows) {
        super.bindCell(cellItem, row, bucketRow, totalRows);
        TextView textView = (AppCompatTextView) this.itemView.findViewById(R.id.tvCellAlbumTitle);
        // The cast requires every cell passed here to be a ContentItem; any other CellItem throws
        // ClassCastException.
        textView.setText(((ContentItem) cellItem).title);
        textView.setVisibility(View.GONE);
        ImageCacheHolder poster = getPoster();
        if (poster == null || !(cellItem instanceof BrandBucket)) {
            return;
        }
        textView.setVisibility(View.GONE);
        poster.load(((BrandBucket) cellItem).posterUrl, R.drawable.ph_logo);
    }
}
