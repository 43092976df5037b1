/*
 * Binds a cell with a square poster and a title. bindClick sizes the poster so that two squares
 * and three margin_8 gaps fill the screen width, and each bind sets the cell's end margin to zero.
 */
package app.brand.list.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;

import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.item.CellItem;
import app.brand.util.LayoutUtils;
import data.model.ContentItem;

/**
 * Holder for the cells
 */
public class SquareCellHolder extends CellHolder {

    public SquareCellHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindClick(View view, ItemClickHandler clickHandler) {
        super.bindClick(view, clickHandler);

        // For example, with a 1080 px screen and margin_8 at 21 px: (1080 - 21 * 3) / 2 = 1017 / 2
        // = 508 px after integer division, used for both width and height.
        int width = (LayoutUtils.getScreenWidth() - ((int) itemView.getContext().getResources().getDimension(R.dimen.margin_8))*(2+1)) / 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getPoster().getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);

        AppCompatTextView title = itemView.findViewById(R.id.tvCellTitle);
        title.setText(((ContentItem)cell).title);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMarginEnd(0);

    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }

}
