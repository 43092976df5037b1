/*
 * Binds a cell showing a title and a song count, the count text being the item's songCount, a
 * space and the songs string resource. It then sets horizontal margins by position, so the row is
 * inset by a tenth of the screen width at both ends and neighbouring cells are spaced with
 * margin_4 in between.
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
public class SongCountCellHolder extends CellHolder {

    public SongCountCellHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCell(CellItem cell, int position, int type, int cellCount) {
        super.bindCell(cell, position, type, cellCount);

        AppCompatTextView title = itemView.findViewById(R.id.tvCellAlbumTitle);
        AppCompatTextView songCount = itemView.findViewById(R.id.tv_song_count);

        String songCountText = ((ContentItem)cell).songCount+" "+itemView.getContext().getResources().getString(R.string.songs);
        title.setText(((ContentItem)cell).title);
        songCount.setText(songCountText);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        int width = LayoutUtils.getScreenWidth();
        int tenPercent = (int)(width * 0.1);

        // Position 0 is checked first, so a single-cell row with cellCount 1 gets the start inset
        // and margin_4 at the end. For example, on a 1080 px screen tenPercent is 108: the first
        // cell gets a start margin of 108 and the last cell an end margin of 108.
        if(position == 0) {
            layoutParams.setMarginStart(tenPercent);
            layoutParams.setMarginEnd((int) itemView.getContext().getResources().getDimension(R.dimen.margin_4));
        }else if(position == (cellCount - 1)) {
            layoutParams.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_4));
            layoutParams.setMarginEnd(tenPercent);
        }else {
            layoutParams.setMarginStart((int) itemView.getContext().getResources().getDimension(R.dimen.margin_4));
            layoutParams.setMarginEnd((int) itemView.getContext().getResources().getDimension(R.dimen.margin_4));
        }
    }

    @Override
    public boolean usesStartMargin() {
        return false;
    }

}
