/*
 * Reloads widget data for a title and then redraws the widget. The assignment comes first so that
 * updateWidget sees the new data.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppUtils;

class UpdateWidgetTitleTask implements Runnable {
    UpdateWidgetTitleTask(PlayerUpdateWidgetService widgetService, String title) {
        this.widgetService = widgetService;
        this.title = title;
    }

    final PlayerUpdateWidgetService widgetService;

    final String title;

    @Override
    public void run() {
        this.widgetService.widgetData = AppUtils.loadWidgetData(this.widgetService.getApplicationContext(), this.title);
        this.widgetService.updateWidget();
    }
}
