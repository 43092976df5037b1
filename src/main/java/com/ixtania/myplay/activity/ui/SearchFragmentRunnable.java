package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

class SearchFragmentRunnable implements Runnable {
    final HomeActivity activity;
    final String query;

    SearchFragmentRunnable(HomeActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        // The query is searched with an empty type and type id "0", flagged as coming from the
        // full player.
        Bundle arguments = new Bundle();
        arguments.putString("fragment_argument_query", query);
        arguments.putString("fragment_argument_type", "");
        arguments.putString("fragment_argument_type_id", "0");
        arguments.putString("flurry_search_action_selected", "No search action selected");
        arguments.putBoolean("from_full_player", true);
        // The arguments are applied by restoreDelayed with a delay of 500.
        activity.restoreDelayed(arguments, 500);
    }
}
