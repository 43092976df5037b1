/*
 * Binds a cell through the base holder, then gives it margin_16 on both the start and end sides
 * whatever its position, so neighbouring cells are separated by twice margin_16.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;

import app.brand.list.adapter.item.CellItem;

/**
 * Holder for the cells
 */
public class SpacedCellHolder extends CellHolder {

    public SpacedCellHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_16));
        layoutParams.setMarginEnd((int) itemView.getContext().getResources().getDimension(R.dimen.margin_16));
    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }

}
