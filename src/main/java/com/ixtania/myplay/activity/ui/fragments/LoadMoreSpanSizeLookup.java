/*
 * Makes the last item of the grid adapter span 3 columns, and every other item span 1.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridSectionAdapter owner;

    LoadMoreSpanSizeLookup(GridSectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        int col = 1;
        int childCount = owner.adapter.getItemCount();
        // For example, with 10 items position 9 gets 3; with no items, every position gets 1.
        if(childCount>0 && (position+1)==childCount){
            col = 3;
        }
        return col;
    }
}
