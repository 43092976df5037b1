/*
 * Base holder for one cell in a bucket row. bindClick stores the click target and a weak click
 * handler. bindCell keeps a weak reference to the bound ContentItem, loads its poster and sets the
 * edge margins. A tap on either the target or the poster ends in onClick, which reports the item
 * together with the adapter position.
 */
package app.brand.list.holder;

import data.model.ContentItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.holder.BaseCellHolder;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

import java.lang.ref.WeakReference;

public abstract class CellHolder extends BaseCellHolder implements View.OnClickListener {
    public WeakReference<ItemClickHandler> clickHandlerRef;

    /**
     * Weak reference to the bound item; clicks read it, so the item must still be reachable from
     * elsewhere.
     */
    public WeakReference<ContentItem> cellRef;
    public View clickTarget;

    public abstract boolean usesStartMargin();
    public CellHolder(View itemView) {
        super(itemView);
    }
    public void bindClick(View targetView, ItemClickHandler handler) {
        this.clickHandlerRef = new WeakReference<>(handler);
        this.clickTarget = targetView;
        targetView.setOnClickListener(this);
    }

    public ImageCacheHolder getPoster() {
        return (ImageCacheHolder) this.itemView.findViewById(R.id.imgCellPoster);
    }
    @Override
    public void onClick(View view) {
        WeakReference<ItemClickHandler> itemClickHandlerRef = this.clickHandlerRef;
        // With no handler bound nothing happens, and a handler that has been collected also drops
        // the click.
        if (itemClickHandlerRef != null) {
            if (itemClickHandlerRef.get() == null) {
                return;
            }
            this.clickHandlerRef.get().onItemClick(view, this.cellRef.get(), getAdapterPosition());
        }
    }
    @Override
    public void bindCell(CellItem cell, int row, int bucketRow, int totalRows) {
        ImageCacheHolder poster;
        ViewGroup.MarginLayoutParams params;

        // The cast requires the cell to be a ContentItem.
        cellRef = new WeakReference<>((ContentItem) cell);
        poster = getPoster();
        if (poster != null) {
            poster.load(cellRef.get().posterUrl, R.drawable.ph_logo);
            // A new delegate is made on each bind; it routes poster taps through clickTarget,
            // which bindClick must already have set.
            poster.setOnClickListener(new CellClickDelegate(this));
        }
        params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        // The first row gets a margin_16 start margin only when the subclass opts in, and the last
        // row gets a margin_16 end margin (row 9 of 10, for example). With a single row and start
        // margins on, the first branch wins and that row gets no end margin.
        if (row == 0 && usesStartMargin()) {
            params.setMarginStart((int) this.itemView.getContext().getResources().getDimension(R.dimen.margin_16));
        } else if (row == totalRows - 1) {
            params.setMarginEnd((int) this.itemView.getContext().getResources().getDimension(R.dimen.margin_16));
        }
    }
    @Override
    public void recycle() {
        // Clears the poster and the end margin but leaves the start margin unchanged, so
        // subclasses reset it themselves.
        getPoster().setImageDrawable(null);
        ((RecyclerView.LayoutParams) this.itemView.getLayoutParams()).setMarginEnd(0);
    }
}
