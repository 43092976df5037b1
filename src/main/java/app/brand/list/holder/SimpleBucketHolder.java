/*
 * Bucket row with a horizontal CustomLinearLayoutManager, no item decoration, a hidden background
 * and no 16:9 background sizing. Its settings match those of HorizontalBucketHolder.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

public class SimpleBucketHolder extends BucketHolder {
    /*
         Lifecycle
     */
    public SimpleBucketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Not reversed, so the first cell sits at the start edge of the row.
        return new CustomLinearLayoutManager(this.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public boolean hasBackground() {
        return false;
    }

    @Override
    public boolean usesAspectRatio() {
        return false;
    }
}
