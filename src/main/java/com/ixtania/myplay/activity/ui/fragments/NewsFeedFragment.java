/*
 * Fragment for the news feed screen. onCreate prepares the MainActivity toolbar and hides it, and
 * on a HomeActivity it also clears any pending back action and shows the main tab. onCreateView
 * inflates the layout and sets up the fragment's own toolbar as the support action bar, with a
 * back icon that leads to onBackPressed. Back presses go first to the player bar; only if the bar
 * leaves them unhandled is the back stack popped or this fragment removed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

public class NewsFeedFragment extends BaseFragment {

    /**
     * The inflated root is kept so refreshView can set the toolbar up again later.
     */
    View contentView;
    public Toolbar toolbar;

    @Override
    public boolean onBackPressed() {
        try {
            // With the full player open, closeFullPlayerOnBack is tried first and
            // closeFullPlayerIfOpen is used when it returns false; either way the press counts as
            // handled.
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisibleSafe()) {
                if (!((MainActivity) getActivity()).playerBar.closeFullPlayerOnBack())
                    ((MainActivity) getActivity()).playerBar.closeFullPlayerIfOpen();
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.handleBackPress()) {
                // The back stack is popped when it has entries; with none, this fragment removes
                // itself in its own transaction.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                } else {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    return true;
                }
            }
        } catch (Exception e) {
            // A host that is not a MainActivity, or a detached fragment, lands here and is logged.
            AppLogger.logException(e);
        }


        // False is also returned when the player bar is null or handled the press itself.
        return false;
    }


    /**
     * Both flags are ignored; only the toolbar is set up again.
     */
    public void refreshView(boolean properties, boolean viewpager) {
        setupToolbar(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a MainActivity, or the casts below throw.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        ((MainActivity) getActivity()).refreshActionBar();
        ((MainActivity) getActivity()).setToolbarVisible(false);

        // The HomeActivity-specific steps run only when the host is that subclass.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).clearPendingBackAction();
            ((HomeActivity) getActivity()).showMainTab();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_braze_news_feed,
                container, false);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // An empty child transaction is committed; commitAllowingStateLoss avoids an exception if
        // state has already been saved.
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.commitAllowingStateLoss();
        setupToolbar(contentView);
        return contentView;
    }

    private void setupToolbar(View container) {
        // The container is null when refreshView runs before onCreateView.
        if (container == null)
            return;

        ((MainActivity) getActivity()).prepareFragmentToolbar();
        toolbar = (Toolbar) container.findViewById(R.id.toolbar_actionbar_fragment);
        // The built-in title is blanked because the text goes into the custom header view.
        toolbar.setTitle("");
        LanguageTextView header = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView header_sub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        header.setText(getString(R.string.newsfeed_title));
        // Only the main header is used here, so the subtitle is hidden.
        header_sub.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        // Navigation taps go through ToolbarBackListener to onBackPressed above.
        toolbar.setNavigationOnClickListener(
                new ToolbarBackListener(NewsFeedFragment.this));
        // Styling is applied before the toolbar becomes the support action bar.
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
    }
}
