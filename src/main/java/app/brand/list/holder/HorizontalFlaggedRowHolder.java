/*
 * Configures a bucket row as one horizontal, non-reversed line of cells laid out by
 * CustomLinearLayoutManager, with no item decoration. It answers the base holder's hooks with true
 * for both background and aspect ratio. It adds no binding of its own, so all row and cell binding
 * comes from BucketHolder.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

/**
 * holder for a horizontal row
 */
public class HorizontalFlaggedRowHolder extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public HorizontalFlaggedRowHolder(View itemView) {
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
