/*
 * Reports the first sub-item of a triple cell to the holder's weak handlerRef, passing index 0 in
 * place of the adapter position.
 */
package app.brand.list.holder;

import android.view.View;

public class FirstItemClick implements View.OnClickListener {

    public final TripleCellHolder holder;

    public FirstItemClick(TripleCellHolder tripleCellHolder) {
        this.holder = tripleCellHolder;
    }

    @Override
    public void onClick(View view) {
        TripleCellHolder tripleCellHolder = this.holder;
        if (tripleCellHolder.handlerRef != null && tripleCellHolder.handlerRef.get() != null) {
            tripleCellHolder.handlerRef.get().onItemClick(view, tripleCellHolder.cellRef.get().subItems.get(0), 0);
        }
    }
}
