/*
 * Binds a list of Brand items into logo cells of a RecyclerView and turns logo taps into Brand
 * objects for a listener. onCreateViewHolder creates BrandLogoHolder instances that call back
 * onLogoClick with a position. The adapter looks up the Brand at that position and forwards it to
 * an ItemClickListener, which it holds only weakly. Callers set the items list directly, and every
 * count, bind and click reads it.
 */
package app.brand.list.adapter;

import data.model.Brand;
import data.model.BrandType;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.brand.list.holder.BrandLogoHolder;
import app.brand.list.holder.NoOpImageListener;

import com.ixtania.music.songs.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter implements BrandLogoHolder.LogoClickCallback {

    /**
     * Weak, so the adapter does not keep the listener alive; once the listener is collected,
     * clicks are dropped silently.
     */
    public WeakReference<ItemClickListener> listenerRef;

    /**
     * Callers assign this directly; null counts as an empty list in getItemCount and onLogoClick.
     */
    public List<Brand> items;

    // Constructor

    public BrandListAdapter(ItemClickListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    // Base

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandLogoHolder viewHolder = (BrandLogoHolder) holder;
        Brand item = items.get(position);
        // Only the last position gets the margin_8 end margin; for example, with 5 items only
        // position 4 gets it.
        boolean isTail = (position == getItemCount() - 1);
        viewHolder.logo.load(item.logoUrl, R.drawable.ph_logo);
        if (isTail) {
            int margin = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.margin_8);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.setMarginEnd(margin);
        }

        // Only premium brands with a non-empty imageUrl start this second image load, whose result
        // goes to a NoOpImageListener that wraps this holder.
        if (item.type == BrandType.BRAND_TYPE_PREMIUM && !TextUtils.isEmpty(item.imageUrl)) {
            ImageLoader.instance.load(new NoOpImageListener(viewHolder), item.imageUrl, -1, -1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vh_list_brand, parent, false);

        return new BrandLogoHolder(v, this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        BrandLogoHolder viewHolder = (BrandLogoHolder) holder;
        super.onViewRecycled(viewHolder);
        // Puts the holder back to its defaults before reuse: no logo image, a margin_8 start
        // margin and no end margin. A holder that was the tail therefore loses its end margin
        // here.
        viewHolder.logo.setImageDrawable(null);

        int margin = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.margin_8);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.setMarginStart(margin);
        params.setMarginEnd(0);
    }

    // Clicks

    @Override
    public void onLogoClick(int pos) {
        // Ignores taps when the list is null or the position is stale; for example, position 5
        // after the list has shrunk to 5 items is dropped.
        if (items == null || pos < 0 || pos >= items.size()) {
            return;
        }

        Brand brand = items.get(pos);

        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onBrandListItemClick(brand);
        }
    }

    public interface ItemClickListener {
        void onBrandListItemClick(Brand brand);
    }
}
