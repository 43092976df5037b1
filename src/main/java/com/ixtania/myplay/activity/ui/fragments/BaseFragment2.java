/*
 * Base fragment that reacts to account broadcasts and holds a loading popup. onCreate stores the
 * fragment manager and the host MainActivity, then registers a receiver for the "notify_adapter"
 * action. onDestroy unregisters that receiver. The receiver turns intent extras into calls to
 * three empty hooks that subclasses override. onDestroyView dismisses any popup so that it does
 * not outlive the view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.LoadingPopup;
import com.ixtania.myplay.activity.util.AppLogger;

import java.lang.ref.WeakReference;

public class BaseFragment2 extends Fragment {

    /**
     * Static, so every instance shares it and the most recently created fragment's activity
     * replaces the previous one. Being weak, it does not keep that activity from being collected.
     */
    private static WeakReference<MainActivity> activityRef;
    private FragmentManager mFragmentManager;

    private LoadingPopup loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
        // The host must be a MainActivity, otherwise this cast throws ClassCastException during
        // onCreate.
        activityRef = new WeakReference<>((MainActivity) getActivity());

        registerAccountReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterAccountReceiver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * A null value means no receiver is registered; the null checks make repeated register or
     * unregister calls harmless.
     */
    private AccountChangeReceiver accountReceiver;

    private void registerAccountReceiver() {
        if (accountReceiver == null) {
            accountReceiver = new AccountChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("notify_adapter");
            getContext().registerReceiver(accountReceiver, filter);
        }
    }

    private void unregisterAccountReceiver() {
        if (accountReceiver != null) {
            getContext().unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    private class AccountChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each flag is read independently and defaults to false when absent, so one intent can
            // fire several hooks, always in the order login, subscription, logout.
            boolean isLogin = intent.getBooleanExtra("is_login", false);
            boolean isSubscriptionChange = intent.getBooleanExtra("is_subscription_change", false);
            boolean isLogout = intent.getBooleanExtra("is_from_logout", false);

            if (isLogin) onLoginChanged();
            if (isSubscriptionChange) onSubscriptionChanged();
            if (isLogout) onLogoutChanged();
        }
    }

    protected void onLoginChanged() {

    }

    protected void onSubscriptionChanged() {

    }

    protected void onLogoutChanged() {

    }

    /**
     * Any Exception or Error from dismiss is swallowed; the field is cleared so a later show
     * creates a fresh popup.
     */
    protected void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

    /**
     * A popup is created only if none is held and the host activity exists and is not finishing.
     * Exceptions are logged and Errors are swallowed.
     */
    public void showLoadingDialog(int title){
        try{
            if(loadingDialog==null){
                if (getActivity()!=null && !getActivity().isFinishing()) {
                    loadingDialog = new LoadingPopup(getActivity());
                }
            }
        }catch(Exception e){
            AppLogger.error(getClass().getName()+":54", e.toString());
        }catch(Error e){}

    }
}
