/*
 * Gives BucketHolder a horizontal, non-reversed CustomLinearLayoutManager and no item decoration,
 * and returns false from both the background and aspect-ratio hooks. That is the same set of
 * answers as the plain horizontal row, and it adds no binding of its own, so the base holder does
 * all row and cell work.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

/**
 * holder for a horizontal row
 */
public class HorizontalRowHolderPlain extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public HorizontalRowHolderPlain(View itemView) {
        super(itemView);
    }

    @Override
    public boolean hasBackground() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean usesAspectRatio() {
        return false;
    }

}
