/*
 * Makes a bucket row a single horizontal, non-reversed line of cells through
 * CustomLinearLayoutManager, with no item decoration. Unlike the flagged rows, it returns false
 * for both the background and aspect-ratio hooks. All binding is inherited from BucketHolder
 * without change.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

/**
 * holder for a horizontal row
 */
public class HorizontalRowHolder extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public HorizontalRowHolder(View itemView) {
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
