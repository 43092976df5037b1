package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

/**
 * Cast menu action whose button is a CustomMediaRouteButton, so its colour can be set.
 */
public class CustomMediaRouteActionProvider extends MediaRouteActionProvider {

    public CustomMediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        return new CustomMediaRouteButton(getContext());
    }
}
