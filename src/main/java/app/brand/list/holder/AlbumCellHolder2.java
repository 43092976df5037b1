/*
 * Binds an album cell: after the base binding it writes the item's title followed by a space, a
 * newline and a space, and pushes the cell at position 0 in from the start by 43 percent of the
 * screen width. recycle sets the start margin back to the margin_8 dimension, so a reused view
 * does not keep the first cell's wide inset.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;

import app.brand.list.adapter.item.CellItem;
import app.brand.util.LayoutUtils;
import data.model.ContentItem;

/**
 * Holder for the cells
 */
public class AlbumCellHolder2 extends CellHolder {

    public AlbumCellHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);

        AppCompatTextView title = itemView.findViewById(R.id.tvCellAlbumTitle);
        title.setText(((ContentItem)cell).title+" \n ");

        int width = LayoutUtils.getScreenWidth();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Only the first cell gets the wide inset. For example, on a 1080 px wide screen 1080 *
        // 0.43 = 464.4, which the int cast turns into 464 px.
        if(position == 0) {
            layoutParams.setMarginStart((int)(width * 0.43));
        }

    }

    @Override
    public void recycle() {
        super.recycle();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_8));
    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }

}
