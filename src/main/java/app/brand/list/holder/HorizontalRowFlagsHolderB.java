/*
 * Supplies BucketHolder with a horizontal, non-reversed CustomLinearLayoutManager and no item
 * decoration for a flagged row. It reports true for both the background and aspect-ratio hooks.
 * Binding is inherited unchanged, so only these four answers shape how the base holder builds the
 * row.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

/**
 * holder 2 for a horizontal flagged row
 */
public class HorizontalRowFlagsHolderB extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public HorizontalRowFlagsHolderB(View itemView) {
        super(itemView);
    }

    @Override
    public boolean hasBackground() {
        return true;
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
        return true;
    }

}
