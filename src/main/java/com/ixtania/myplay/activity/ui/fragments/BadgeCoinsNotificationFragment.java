/*
 * Fragment that shows a coins or badge notification built from a BadgesAndCoins object passed in
 * its arguments. onCreate keeps the arguments and a weak reference to the hosting activity.
 * onCreateView inflates and themes the layout, then maps the item's type to a display mode for
 * showNotification. showNotification fills the title, the coin count and, in one mode, a
 * description. It then starts a FragmentRemovalTimer and hands that running timer to a
 * DismissClickListener on the notification layout. The DismissListener field is only assigned
 * through setListener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.BadgesAndCoins;
import com.ixtania.myplay.activity.ui.BadgesAndCoinsActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

import java.lang.ref.WeakReference;

public class BadgeCoinsNotificationFragment extends Fragment {

    private Bundle arguments;

    private View rootView;

    private LinearLayout notificationLayout;

    public interface DismissListener{
        public void onDismiss();
    }

    DismissListener listener;

    BadgesAndCoins badgesAndCoins;

    /**
     * Static, so every new instance overwrites the reference left by the previous one. The weak
     * reference lets the activity be collected while the reference is still held.
     */
    static WeakReference<BadgesAndCoinsActivity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // The cast throws ClassCastException if the hosting activity is not a
        // BadgesAndCoinsActivity.
        activityRef = new WeakReference<BadgesAndCoinsActivity>((BadgesAndCoinsActivity) getActivity());
        AnalyticsTracker.trackScreen(getActivity(), BadgeCoinsNotificationFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int getTheme = AppPreferences.getInstance(getActivity()).getThemeMode();
        rootView = inflater.inflate(R.layout.badge_coins_notification, container, false);
        // Theme mode 0 keeps the layout as inflated; any other mode re-applies the theme to the
        // root view.
        if(getTheme!=0) {
            AppUtils.applyTheme(rootView, getActivity());
        }

        // Assumes arguments were set, because a null Bundle would throw here. A missing key yields
        // null, which leaves the inflated views unfilled.
        badgesAndCoins = (BadgesAndCoins) arguments.getSerializable("fragment_argument_badges_and_coins");
        if(badgesAndCoins!=null) {
            // Types 1 and 3 use mode 2, which hides the bottom text. Types 2 and 4 use mode 3,
            // which shows the description. Any other type fills nothing.
            if (badgesAndCoins.getType() == 1) {
                showNotification(2);
            } else if (badgesAndCoins.getType() == 2) {
                showNotification(3);
            } else if (badgesAndCoins.getType() == 3) {
                showNotification(2);
            } else if (badgesAndCoins.getType() == 4) {
                showNotification(3);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fills the notification views; type 2 hides the bottom text.
     */
    private void showNotification(int type){
        LanguageTextView notificationTopText = (LanguageTextView) rootView.findViewById(R.id.coins_notification_text_top);

        notificationTopText.setText(badgesAndCoins.getTitle());

        LanguageTextView badge = (LanguageTextView) rootView.findViewById(R.id.coins_image);

        badge.setText(String.valueOf(badgesAndCoins.getCoins()));

        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.coins_notification_bottom);
        if(type==2) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            LanguageTextView notificationBottomText = (LanguageTextView) rootView.findViewById(R.id.coins_notification_bottom_text);
            notificationBottomText.setText(badgesAndCoins.getDescription());
        }

        notificationLayout = (LinearLayout) rootView.findViewById(R.id.coins_notification);

        // The timer runs for 4000 ms and ticks every 1000 ms. It is started before the click
        // listener is attached, so that listener receives an already running timer.
        final CountDownTimer countDownTimer = new FragmentRemovalTimer(this, 4000, 1000).start();
        notificationLayout.setOnClickListener(new DismissClickListener(this, countDownTimer));
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }
}
