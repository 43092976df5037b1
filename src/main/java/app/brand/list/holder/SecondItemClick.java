package app.brand.list.holder;

import android.view.View;

/**
 * Reports sub-item 1, passing index 1 instead of the adapter position. Does nothing when there
 * are fewer than two sub-items.
 */
public class SecondItemClick implements View.OnClickListener {

    public final TripleCellHolder holder;

    public SecondItemClick(TripleCellHolder tripleCellHolder) {
        this.holder = tripleCellHolder;
    }

    @Override
    public void onClick(View view) {
        TripleCellHolder tripleCellHolder = this.holder;
        if (tripleCellHolder.handlerRef != null && tripleCellHolder.handlerRef.get() != null
                && tripleCellHolder.cellRef.get().subItems.size() > 1) {
            tripleCellHolder.handlerRef.get().onItemClick(view, tripleCellHolder.cellRef.get().subItems.get(1), 1);
        }
    }
}
