/*
 * Binds a cell that shows either a title or an image. The title text is set and made visible
 * first. Then, if a poster view exists and the item is a BrandBucket, the title is hidden and the
 * bucket's imageUrl is loaded into the poster with ph_logo as the placeholder. recycle resets the
 * start margin to margin_8.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

import app.brand.list.adapter.item.CellItem;
import data.model.BrandBucket;
import data.model.ContentItem;

/**
 * Holder for the cells
 */
public class AlbumTitleCellHolder extends CellHolder {

    public AlbumTitleCellHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);
        AppCompatTextView title = itemView.findViewById(R.id.tvCellAlbumTitle);
        title.setText(((ContentItem)cell).title);
        // Visibility is reset to VISIBLE on every bind because a reused view may still be GONE
        // from an earlier BrandBucket item.
        title.setVisibility(View.VISIBLE);

        ImageCacheHolder poster = getPoster();
        if(poster!=null && cell instanceof BrandBucket){
            title.setVisibility(View.GONE);
            poster.load(((BrandBucket)cell).imageUrl, R.drawable.ph_logo);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void recycle() {
        super.recycle();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_8));
    }

    @Override
    public boolean usesStartMargin() {
        return true;
    }

}
