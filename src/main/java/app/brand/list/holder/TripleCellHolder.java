/*
 * Binds a cell that shows a main item with its song count plus up to three sub-items, each with a
 * poster, title and subtitle. bindClick stores the handler twice: once in the base class and once
 * in handlerRef, which the three per-slot listeners read. A tap on a slot layout goes through
 * FirstItemClick, SecondItemClick or ThirdItemClick, which pass the slot index. A tap that reaches
 * onClick first reports the main item through the base class; then, if the view has a slot layout
 * id, the sub-item is reported with the adapter position. recycle clears all four posters.
 */
package app.brand.list.holder;

import data.model.ContentItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.item.CellItem;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

import java.lang.ref.WeakReference;

public class TripleCellHolder extends CellHolder {
    /**
     * A separate weak handler for the per-slot listeners, set only in bindClick.
     */
    public WeakReference<ItemClickHandler> handlerRef;
    /*
         Lifecycle
     */
    public TripleCellHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindClick(View targetView, ItemClickHandler handler) {
        super.bindClick(targetView, handler);
        this.handlerRef = new WeakReference<>(handler);
    }
    @Override
    public void onClick(View view) {
        // The base call reports the main item before any sub-item is looked at.
        super.onClick(view);
        ContentItem content = this.cellRef.get();
        ContentItem cellItem = null;
        // Views other than the three slot layouts leave cellItem null, so nothing further is
        // reported for them.
        if (content != null) {
            if (view.getId() == R.id.firstItemLay) {
                cellItem = content.subItems.get(0);
            } else if (view.getId() == R.id.secondItemLay) {
                cellItem = content.subItems.get(1);
            } else if (view.getId() == R.id.thirdItemLay) {
                cellItem = content.subItems.get(2);
            }
        }

        if (cellItem == null) {
            return;
        }
        if (this.handlerRef != null && this.handlerRef.get() != null) {
            this.handlerRef.get().onItemClick(view, cellItem, getAdapterPosition());
        }
    }
    @Override
    public void bindCell(CellItem cell, int row, int bucketRow, int totalRows) {
        super.bindCell(cell, row, bucketRow, totalRows);
        ImageCacheHolder imageView = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPoster);
        ImageCacheHolder posterFirst = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterFirst);
        ImageCacheHolder posterSecond = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterSecond);
        ImageCacheHolder posterThird = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterThird);
        TextView mainTitleItem = (AppCompatTextView) this.itemView.findViewById(R.id.mainTitleItem);
        TextView mainSubTitleItem = (AppCompatTextView) this.itemView.findViewById(R.id.mainSubTitleItem);
        TextView titleFirstItem = (AppCompatTextView) this.itemView.findViewById(R.id.titleFirstItem);
        TextView subTitleFirstItem = (AppCompatTextView) this.itemView.findViewById(R.id.subTitleFirstItem);
        TextView titleSecondItem = (AppCompatTextView) this.itemView.findViewById(R.id.titleSecondItem);
        TextView subTitleSecondItem = (AppCompatTextView) this.itemView.findViewById(R.id.subTitleSecondItem);
        TextView titleThirdItem = (AppCompatTextView) this.itemView.findViewById(R.id.titleThirdItem);
        TextView subTitleThirdItem = (AppCompatTextView) this.itemView.findViewById(R.id.subTitleThirdItem);
        LinearLayout itemLayFirst = (LinearLayout) this.itemView.findViewById(R.id.firstItemLay);
        LinearLayout itemLaySecond = (LinearLayout) this.itemView.findViewById(R.id.secondItemLay);
        LinearLayout itemLayThird = (LinearLayout) this.itemView.findViewById(R.id.thirdItemLay);



        // The cast requires the cell to be a ContentItem.
        ContentItem item = (ContentItem) cell;
        imageView.load(item.mainPosterUrl, R.drawable.ph_logo);
        // Example: 12 songs gives "12 " followed by the songs string resource.
        String songCountText = item.songCount + " " + this.itemView.getContext().getResources().getString(R.string.songs);
        mainTitleItem.setText(item.title);
        mainSubTitleItem.setText(songCountText);
        // Only indices 0 to 2 are shown; further sub-items are ignored. The texts of all slots are
        // cleared first, so slots past subItems.size() keep no text from an earlier bind.
        titleFirstItem.setText("");
        subTitleFirstItem.setText("");
        titleSecondItem.setText("");
        subTitleSecondItem.setText("");
        titleThirdItem.setText("");
        subTitleThirdItem.setText("");
        for (int i = 0; i < item.subItems.size(); i++) {
            if (i == 0) {
                // Slot posters load only for sub-items that exist, so an empty slot keeps its
                // previous poster until recycle clears it.
                posterFirst.load(item.subItems.get(0).posterUrl, R.drawable.ph_logo);
                titleFirstItem.setText(item.subItems.get(0).title);
                subTitleFirstItem.setText(item.subItems.get(0).subtitle);
            } else if (i == 1) {
                posterSecond.load(item.subItems.get(1).posterUrl, R.drawable.ph_logo);
                titleSecondItem.setText(item.subItems.get(1).title);
                subTitleSecondItem.setText(item.subItems.get(1).subtitle);
            } else if (i == 2) {
                posterThird.load(item.subItems.get(2).posterUrl, R.drawable.ph_logo);
                titleThirdItem.setText(item.subItems.get(2).title);
                subTitleThirdItem.setText(item.subItems.get(2).subtitle);
            }
        }

        // New listeners are attached on every bind; when tapped they read the holder's current
        // cellRef, so they act on the latest bound item.
        itemLayFirst.setOnClickListener(new FirstItemClick(this));
        itemLaySecond.setOnClickListener(new SecondItemClick(this));
        itemLayThird.setOnClickListener(new ThirdItemClick(this));
    }
    @Override
    public void recycle() {
        super.recycle();
        // The base class also clears imgCellPoster; only this method clears the three slot
        // posters.
        ImageView imageView = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPoster);
        ImageView posterFirst = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterFirst);
        ImageView posterSecond = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterSecond);
        ImageView posterThird = (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPosterThird);
        imageView.setImageDrawable(null);
        posterFirst.setImageDrawable(null);
        posterSecond.setImageDrawable(null);
        posterThird.setImageDrawable(null);
    }
    @Override
    public boolean usesStartMargin() {
        return true;
    }
}
