package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A screen with a toolbar action (DelegateClickListener), a swipe-to-refresh layout
 * (RefreshStopper ends its spinner) and the list of one category that comes page by page:
 * PaginationScrollListener asks pageLoader for the next page once the list settles at its end,
 * and blocks further pages through isLoadingMore until the page has arrived.
 */
public abstract class ToolbarHolder extends Fragment {

    /** Fetches one page (one-based) of a category's list. */
    public interface PageLoader {
        void loadPage(String category, int page);
    }

    SwipeRefreshLayout swipeRefreshLayout;
    PageLoader pageLoader;
    String category;
    int currentPage;
    int totalPages;
    boolean isLoadingMore;

    /** The toolbar's action was tapped. */
    abstract void onToolbarAction();
}
