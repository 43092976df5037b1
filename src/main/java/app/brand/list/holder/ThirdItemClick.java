package app.brand.list.holder;

import android.view.View;

/**
 * Reports sub-item 2, passing index 2 instead of the adapter position. Does nothing when there
 * are fewer than three sub-items.
 */
public class ThirdItemClick implements View.OnClickListener {

    public final TripleCellHolder holder;

    public ThirdItemClick(TripleCellHolder tripleCellHolder) {
        this.holder = tripleCellHolder;
    }

    @Override
    public void onClick(View view) {
        TripleCellHolder tripleCellHolder = this.holder;
        if (tripleCellHolder.handlerRef != null && tripleCellHolder.handlerRef.get() != null
                && tripleCellHolder.cellRef.get().subItems.size() > 2) {
            tripleCellHolder.handlerRef.get().onItemClick(view, tripleCellHolder.cellRef.get().subItems.get(2), 2);
        }
    }
}
