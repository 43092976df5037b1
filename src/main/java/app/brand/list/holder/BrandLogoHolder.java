package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;

import java.lang.ref.WeakReference;

/**
 * Holder defining the logo view
 */
public class BrandLogoHolder extends RecyclerView.ViewHolder {

    public ImageCacheHolder logo;

    public WeakReference<LogoClickCallback> listener;

    /**
     * sets up the holder
     * @param container root view
     * @param listener to dispatch click event on logo
     */
    public BrandLogoHolder(View container, LogoClickCallback listener) {
        super(container);
        // Held weakly so this holder never keeps the callback alive; clicks after it is collected
        // are ignored.
        this.listener = new WeakReference<LogoClickCallback>(listener);
        logo = container.findViewById(R.id.iv_brand_logo);
        logo.setOnClickListener(new BrandLogoClickListener(this));

        // One margin_8 value serves as both the top and the start margin of the item.
        int marginTop = (int) container.getContext().getResources().getDimension(R.dimen.margin_8);

        // The cast requires the root view to carry RecyclerView layout params; any other type
        // throws.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMargins(0,marginTop,0,0);
        layoutParams.setMarginStart(marginTop);
    }

    /**
     * logo click interface
     */
    public interface LogoClickCallback {

        void onLogoClick(int position);

    }
}
