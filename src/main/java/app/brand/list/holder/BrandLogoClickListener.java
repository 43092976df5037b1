/*
 * Forwards a click on the logo to the holder's callback with the holder's adapter position, and
 * does nothing when the weak reference is unset or its target is gone.
 */
package app.brand.list.holder;

import android.view.View;

/**
 * click listener for the logo view
 */
public class BrandLogoClickListener implements View.OnClickListener {

    public final BrandLogoHolder holder;

    public BrandLogoClickListener(BrandLogoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null && holder.listener.get() != null) {
            holder.listener.get().onLogoClick(holder.getAdapterPosition());
        }
    }

}
