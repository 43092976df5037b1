/*
 * Binds a cell that shows only an image. After the base binding, a BrandBucket item's imageUrl is
 * loaded into the poster with ph_logo as the placeholder. Other items, or a missing poster, leave
 * the poster as the base binding set it.
 */
package app.brand.list.holder;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

import app.brand.list.adapter.item.CellItem;
import data.model.BrandBucket;

/**
 * Holder for the cells
 */
public class ImageCellHolder extends CellHolder {

    public ImageCellHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);
        ImageCacheHolder poster = getPoster();
        if(poster!=null && cell instanceof BrandBucket){
            poster.load(((BrandBucket)cell).imageUrl, R.drawable.ph_logo);
        }
    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }

}
