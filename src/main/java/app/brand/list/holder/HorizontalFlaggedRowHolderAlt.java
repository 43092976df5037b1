/*
 * Sets up a bucket row as a single horizontal, non-reversed line through
 * CustomLinearLayoutManager, using the HORIZONTAL constant that class inherits. No item decoration
 * is supplied. The background and aspect-ratio hooks both return true, and every binding step is
 * left to BucketHolder.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

/**
 * holder for a horizontal row
 */
public class HorizontalFlaggedRowHolderAlt extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public HorizontalFlaggedRowHolderAlt(View itemView) {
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
        return new CustomLinearLayoutManager(itemView.getContext(), CustomLinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean usesAspectRatio() {
        return true;
    }

}
