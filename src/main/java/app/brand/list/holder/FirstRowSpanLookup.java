/*
 * Gives the item at adapter position 0 two spans and every other item one; the holder argument is
 * not kept.
 */
package app.brand.list.holder;

import androidx.recyclerview.widget.GridLayoutManager;

public class FirstRowSpanLookup extends GridLayoutManager.SpanSizeLookup {


    public FirstRowSpanLookup(GridDecoratedRowHolder layoutHolder){
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 0) {
            return 2;
        } else {
            return 1;
        }
    }
}
