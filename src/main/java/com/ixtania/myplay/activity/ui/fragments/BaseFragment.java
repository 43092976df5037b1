package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.dialogs.LoadingPopup;

/**
 * Base of the browse screens. It listens for the app's "notify_adapter" broadcast and hands it to
 * the hooks below, and forwards the fragment life cycle to the *Fragment hooks. The host activity
 * asks it first on a back press (a true result means the fragment took it).
 */
public class BaseFragment extends Fragment {

    /** Implemented by the host that keeps track of the browse fragment in front. */
    public interface BrowseListener {
        void setBrowseFragment(BaseFragment fragment);
    }

    private BroadcastReceiver notifyReceiver;
    private LoadingPopup loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (notifyReceiver == null) {
            notifyReceiver = new NotifyAdapterReceiver();
            IntentFilter filter = new IntentFilter("notify_adapter");
            Context context = getContext();
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(notifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(notifyReceiver, filter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeFragment();
    }

    @Override
    public void onPause() {
        onPauseFragment();
        super.onPause();
    }

    @Override
    public void onStop() {
        onStopFragment();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (notifyReceiver != null) {
            try {
                getContext().unregisterReceiver(notifyReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            notifyReceiver = null;
        }
        super.onDestroy();
    }

    private class NotifyAdapterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("is_login", false)) {
                onLoginStateChanged();
            }
            if (intent.getBooleanExtra("is_subscription_change", false)) {
                onSubscriptionChanged();
            }
            // Every notify_adapter broadcast asks the lists to refresh, and the ad rows with them.
            onAdsStateChanged();
        }
    }

    /** @return true when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    protected void onLoginStateChanged() {
    }

    protected void onSubscriptionChanged() {
    }

    protected void onAdsStateChanged() {
    }

    protected void onResumeFragment() {
    }

    protected void onPauseFragment() {
    }

    protected void onStopFragment() {
    }

    /** Shows the loading popup over the host activity (one at a time); not while it finishes. */
    public void showLoadingDialog(int messageId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingPopup(getActivity());
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
