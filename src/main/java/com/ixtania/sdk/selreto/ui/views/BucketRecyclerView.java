package com.ixtania.sdk.selreto.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.item.CellList;

/**
 * The row list of a brand bucket; it keeps its layout manager typed and a copy of the cells it
 * shows.
 */
public class BucketRecyclerView extends RecyclerView {

    public LinearLayoutManager linearManager;

    public final CellList<CellItem> cellItems = new CellList<>();

    public BucketRecyclerView(Context context) {
        super(context);
    }

    public BucketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BucketRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearManager;
    }
}
