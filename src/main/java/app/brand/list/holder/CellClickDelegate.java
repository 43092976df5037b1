/*
 * Forwards a tap on a cell's poster to the holder's clickTarget, so the poster and the target go
 * through the same click handling.
 */
package app.brand.list.holder;

import android.view.View;

public class CellClickDelegate implements View.OnClickListener {

    public final CellHolder holder;

    public CellClickDelegate(CellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.clickTarget.performClick();
    }
}
