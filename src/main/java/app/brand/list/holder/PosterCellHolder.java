/*
 * Holder for poster cells. After the base binding, BrandBucket cells get their poster reloaded.
 * The first cell is enlarged and gets a start margin, and recycle puts the size and start margin
 * back to their defaults.
 */
package app.brand.list.holder;

import data.model.BrandBucket;
import app.brand.list.adapter.item.CellItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

public class PosterCellHolder extends CellHolder {

    /*
         Constructor
     */

    public PosterCellHolder(View itemView) {
        super(itemView);
    }

    /*
        Base
    */

    @Override
    public void bindCell(CellItem cell, int row, int bucketRow, int totalRows) {
        super.bindCell(cell, row, bucketRow, totalRows);

        ImageCacheHolder poster = getPoster();
        if (poster != null && cell instanceof BrandBucket) {
            BrandBucket item = (BrandBucket) cell;
            poster.load(item.posterUrl, R.drawable.ph_logo);
        }

        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Row 0 becomes a square two default sizes plus margin_8 on each side; for example, a 100
        // px size_default and an 8 px margin give 2*100+8 = 208 px. In other rows, the
        // second-to-last row gets the margin_16 end margin.
        if (row == 0) {
            params.height = params.width = (int) (itemView.getContext().getResources().getDimension(R.dimen.size_default) * 2.0F
                    + itemView.getContext().getResources().getDimension(R.dimen.margin_8));
            params.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_16));
        } else if (row == totalRows - 2) {
            params.setMarginEnd((int) itemView.getContext().getResources().getDimension(R.dimen.margin_16));
        }
    }

    @Override
    public void recycle() {
        // The base class clears the poster and the end margin; this method also resets the start
        // margin and the size, undoing the row-0 enlargement.
        super.recycle();

        float size = itemView.getContext().getResources().getDimension(R.dimen.size_default);
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_8));
        params.height = params.width = (int) size;
    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }
}
