package com.ixtania.sdk.selreto.ui.views.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the brand hub's bucket rows.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
