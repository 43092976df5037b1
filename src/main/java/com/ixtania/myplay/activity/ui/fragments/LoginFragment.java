/*
 * Shows a login screen with a row of sign-in buttons, an optional auto-scrolling image pager and a
 * terms checkbox. onCreate reads the user preferences and the arguments. onCreateView inflates the
 * layout once and reuses it on later calls; setupButtons, showLoginPager and setupTermsCheckbox
 * then configure it from those preferences and arguments. Each button click first passes the
 * static termsAccepted check and is then forwarded to the LoginListener that the host sets, which
 * carries out the sign-in. onResume and onPause start and stop the pager's auto-scroll when the
 * pager is enabled.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupField;
import com.ixtania.myplay.activity.data.dao.ixtania.SocialNetwork;
import com.ixtania.myplay.activity.ui.LoginActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AutoScrollViewPager;
import com.ixtania.myplay.activity.util.LoginPageIndicator;

import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across view recreations: onCreateView reuses it instead of inflating again, and
     * hideRootView and showRootView act on it only when it is non-null.
     */
    View rootView;
    private DataManager dataManager;
    private AutoScrollViewPager viewPager;
    private LoginPageIndicator pageIndicator;
    /**
     * Receives the login choices; until setLoginListener is called, clicks that pass the terms
     * check reach no handler, though the fb and gp buttons still call AdManager's onLeaveApp.
     */
    private LoginListener listener;
    /**
     * Captured in onCreate; setupButtons decides which buttons to hide from which argument_*
     * string keys are present.
     */
    private Bundle arguments;
    private AppPreferences userSession;
    private ImageView mi_loging_btn;
    /**
     * The adapter takes its page count from this array's length and indexes its title array with
     * the same position, so the two arrays need matching lengths.
     */
    private int[] pagerImages = {
            R.drawable.login_pager_itemone,
            R.drawable.login_pager_itemtwo,
            R.drawable.login_pager_itemthree
    };

    /**
     * The host implements these; this fragment itself calls only the two onLoginTypeSelected
     * overloads, onMiLogin and onHuaweiLogin.
     */
    public interface LoginListener {
        void onLoginTypeSelected(SocialNetwork socialNetwork);

        void onLoginTypeSelected(IxtaniaLoginType ixtaniaLoginType);

        void onLoginFacebookCompletedSuccessfuly(List<IxtaniaSignupField> ixtaniaSignupFields);

        void onLoginGooglePlusCompletedSuccessfuly(List<IxtaniaSignupField> ixtaniaSignupFields);

        void onSignupFieldsRequired(List<IxtaniaSignupField> fields);

        void onMiLogin();

        void onEmailLogin();

        void onHuaweiLogin();
    }


    /**
     * Hides the cached root view without detaching it; does nothing until onCreateView has
     * inflated it.
     */
    public void hideRootView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showRootView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so the value is shared by all LoginFragment instances and outlives this one; onClick
     * refuses every button while it is false, and setupTermsCheckbox sets it to true on each path,
     * provided the layout has a check_terms view.
     */
    public static boolean termsAccepted = false;

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // The terms check comes before the id dispatch, so with terms unaccepted a click only
        // shows the error message.
        if (!termsAccepted) {
            AppUtils.showMessage(getActivity(), getString(R.string.txt_error_msg_terms));
            return;
        }
        if (clickedId == R.id.login_btn_fb) {
            // Only the two social buttons notify the ad manager with onLeaveApp, and they do so
            // even when no listener is set.
            AdManager.getInstance(getActivity()).onLeaveApp();
            if (listener != null) {
                listener.onLoginTypeSelected(SocialNetwork.FACEBOOK);
            }
        } else if (clickedId == R.id.login_btn_gp) {
            AdManager.getInstance(getActivity()).onLeaveApp();
            if (listener != null) {
                listener.onLoginTypeSelected(SocialNetwork.GOOGLEPLUS);
            }
        } else if (clickedId == R.id.login_btn_ixtania) {
            AppLogger.info("LoginFragment", "Email Login.");
            if (listener != null) {
                listener.onLoginTypeSelected(IxtaniaLoginType.myplay_login);
            }
        } else if (clickedId == R.id.text_mobile_login) {
            AppLogger.info("LoginFragment", "Mobile Login.");
            if (listener != null) {
                listener.onLoginTypeSelected(IxtaniaLoginType.mobile_login);
            }
        } else if (clickedId == R.id.login_btn_mi) {
            if (listener != null) {
                // Disabling the button first keeps repeat taps from reaching onMiLogin; this class
                // never enables it again, even when the cached view is reused.
                mi_loging_btn.setEnabled(false);
                listener.onMiLogin();
            }
        } else if (clickedId == R.id.login_btn_huawei) {
            if (listener != null) {
                listener.onHuaweiLogin();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen(getActivity(), LoginFragment.class.getName());
        // Preferences and arguments must be set here because onCreateView and the setup methods
        // read userSession and arguments.
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        userSession = dataManager.getUserPrefs();
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log("onCreateView", "onCreateView");
        // Inflates only on the first call; later calls detach the cached view from its old parent,
        // because a view can have only one parent and the returned view is attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login_new, container, false);
            // With selected language 0, applyTheme is skipped and the layout keeps its inflated
            // styling.
            if (userSession.getSelectedLanguage() != 0)
                AppUtils.applyTheme(rootView, getActivity());
            setupButtons(rootView);
            showLoginPager();
        } else {
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }
        // Runs on every call, including reuse, so the checkbox and termsAccepted are set up again
        // each time the view is handed out.
        setupTermsCheckbox();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Drops the view and manager references; rootView and userSession are kept.
        mi_loging_btn = null;
        dataManager = null;
        viewPager = null;
        pageIndicator = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // viewPager stays null when showLoginPager used the cover image, and is null again after
        // onDestroy, so this check covers both cases.
        if (viewPager != null && userSession.isLoginPagerEnabled()) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null && userSession.isLoginPagerEnabled()) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.log("onviewCreated", "onviewCreated");
    }


    // Sets up the login buttons and hides some of them depending on the screen that opened the login.
    private void setupButtons(View rootView) {
        mi_loging_btn = rootView.findViewById(R.id.login_btn_mi);
        //For Mi
        if (AppUtils.isMiLoginSupported()) {
            mi_loging_btn.setOnClickListener(this);
            mi_loging_btn.setVisibility(View.VISIBLE);
        } else {
            mi_loging_btn.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.login_btn_fb).setOnClickListener(this);
        rootView.findViewById(R.id.login_btn_gp).setOnClickListener(this);
        rootView.findViewById(R.id.text_mobile_login).setOnClickListener(this);
        rootView.findViewById(R.id.login_btn_ixtania).setOnClickListener(this);
        rootView.findViewById(R.id.login_btn_mi).setOnClickListener(this);

        // Social-only mode removes the mobile and login_btn_ixtania options and clears the right
        // margin of login_btn_gp, whose layout params must be LinearLayout params for the cast to
        // succeed.
        if (userSession.isSocialLoginOnly()) {

            rootView.findViewById(R.id.llmobilelogin).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_btn_ixtania).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) rootView.findViewById(R.id.login_btn_gp).getLayoutParams()).rightMargin = 0;
        }
        // Only the settings entry point hides the social login buttons.
        if (arguments == null || (arguments.getString("argument_upgrade_activity") == null
                && arguments.getString("argument_download_activity") == null
                && arguments.getString("argument_profile_activity") == null
                && arguments.getString("argument_home_activity") == null)) {
            // Hiding requires all of these: none of the upgrade, download, profile or home keys,
            // no on_application_start key, and a settings key; for example, arguments holding only
            // argument_settings_activity hide the three buttons, while adding
            // argument_home_activity keeps them visible.
            if (arguments == null || arguments.getString("argument_on_application_start_activity") == null) {
                if (arguments != null && arguments.getString("argument_settings_activity") != null) {
                    rootView.findViewById(R.id.login_btn_mi).setVisibility(View.GONE);
                    rootView.findViewById(R.id.login_btn_fb).setVisibility(View.GONE);
                    rootView.findViewById(R.id.login_btn_gp).setVisibility(View.GONE);
                }
            }
        }
    }

    private void setupTermsCheckbox() {
        // When the layout has no check_terms view, nothing is configured and termsAccepted keeps
        // its previous value.
        if (rootView.findViewById(R.id.check_terms) != null) {
            // A stored terms state of 1 hides the checkbox row and counts the terms as accepted.
            if (userSession.getTermsState() == 1) {
                rootView.findViewById(R.id.ll_checkbox).setVisibility(View.GONE);
                termsAccepted = true;
            } else {
                // Without the pager the row is hidden as well, so the checkbox is shown only in
                // the pager layout with terms state other than 1.
                if (!userSession.isLoginPagerEnabled()) {
                    rootView.findViewById(R.id.ll_checkbox).setVisibility(View.GONE);
                    termsAccepted = true;
                    return;
                }
                CheckBox checkbox = (LanguageCheckBox) rootView.findViewById(R.id.check_terms);
                // The checkbox starts checked and accepted, so the user must untick it to block
                // the buttons; the listener mirrors each later change into the static flag.
                checkbox.setChecked(true);
                termsAccepted = true;
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        termsAccepted = isChecked;
                    }
                });
                TextView text = (LanguageTextView) rootView.findViewById(R.id.text_check_terms);
                // The span starts after the one-space prefix and runs to the end, so only the
                // terms_check_box_2 text is clickable; a 10-character link, for example, gives a
                // span from 1 to 11.
                String textStart = " ";
                String textLink = getString(R.string.terms_check_box_2);
                SpannableString spannableString = new SpannableString(textStart + textLink);
                spannableString.setSpan(new TermsClickableSpan(this), textStart.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod makes the span in this text respond to taps, and the
                // transparent highlight color stops the tapped text from being tinted.
                text.setMovementMethod(LinkMovementMethod.getInstance());
                text.setHighlightColor(Color.TRANSPARENT);
                text.setText(spannableString);
            }
        }
    }

    private void showLoginPager() {
        // In both branches a LoginActivity host is told the login view is ready; on the pager
        // path, setupPageIndicator does this.
        if (userSession.isLoginPagerEnabled()) {
            setupViewPager(rootView);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).setLoginViewReady(true);
                }
            }
            // A static cover image takes the place of the pager and its indicator.
            rootView.findViewById(R.id.img_login_cover).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.viewpager).setVisibility(View.GONE);
            rootView.findViewById(R.id.indicator).setVisibility(View.GONE);
        }
    }

    private void setupViewPager(View rootView) {
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager);
        // Lets the pager's child pages draw outside their own bounds.
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        // Keeps up to three pages on each side alive; with three images the farthest page is two
        // away, so all pages stay instantiated.
        viewPager.setOffscreenPageLimit(3);
        rootView.findViewById(R.id.img_login_cover).setVisibility(View.GONE);
        setupPageIndicator(rootView);
    }

    private void setupPageIndicator(View rootView) {
        LoginFragment.LoginPagerAdapter adapter = new LoginFragment.LoginPagerAdapter(getActivity(), pagerImages);
        viewPager.setAdapter(adapter);


        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).setLoginViewReady(true);
            }
        }
        pageIndicator = (LoginPageIndicator) rootView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // Auto-scroll starts at once; afterwards onResume and onPause start and stop it.
        viewPager.startAutoScroll();

    }

    /**
     * Inflates one cover page per image, each with a fixed English title for its position.
     */
    public class LoginPagerAdapter extends PagerAdapter {

        Context context;
        int[] pageImages;
        private String[] pageTitles = {
                "We reward you for listening",
                "Make it your home for music",
                "Explore.Discover.Share."
        };

        public LoginPagerAdapter(Context context, int[] pageImages) {
            this.context = context;
            this.pageImages = pageImages;
        }

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, because instantiateItem returns the view it
            // added, so an identity comparison matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = null;
            try {
                // Inflated with a null parent, so the root's XML layout params are not applied;
                // addView on the container supplies the pager's own params.
                layout = LayoutInflater.from(context).inflate(R.layout.login_pager_item_cover, null);
                TextView textView = (TextView) layout.findViewById(R.id.txtTitle);
                textView.setText(pageTitles[position]);
                RelativeLayout linMain = (RelativeLayout) layout.findViewById(R.id.linMain);
                ImageView imgView = (ImageView) layout.findViewById(R.id.imageCover);
                linMain.setTag(position);
                linMain.setBackgroundResource(0);
                imgView.setImageResource(pageImages[position]);
                container.addView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, which it receives as the object
            // returned earlier.
            container.removeView((View) object);
        }
    }

}
