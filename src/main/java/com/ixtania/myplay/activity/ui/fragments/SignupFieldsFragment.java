/*
 * Fragment that shows a signup form built from IxtaniaSignupData and passes the user's actions to
 * a LoginFragment.LoginListener. The caller sets the data and listener before the view is created.
 * onCreateView adds the field rows through LoginActivity.addSignupFields, labels the login button
 * from any field of type button, and hides the signup sections when there are no fields. A login
 * click reads the values back through LoginActivity.collectSignupFields. The inflated root is
 * cached and reused across view recreations.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupData;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupField;
import com.ixtania.myplay.activity.ui.LoginActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

/**
 * class to display the signup screen.
 * 
 */
public class SignupFieldsFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Once inflated, this root is returned again by later onCreateView calls instead of inflating
     * a new one.
     */
    View rootView;
    LanguageTextView headerText,signUpLink;
    
    /**
     * Set in onCreate from the application context; its user prefs decide in onCreateView whether
     * the theme is applied.
     */
    private DataManager settingsManager;
    private AppPreferences preferenceHelper;

    /** The container holding the signup fields. */
    private LinearLayout mSignupFieldsContainer;
    
    /** The view displays the login button. */
    private LanguageButton mLoginButton;
    
    /** The data for the signup. */
    private IxtaniaSignupData mSignupData;
    
    /** The listener to the login fragment signup actions. */
    private LoginFragment.LoginListener mListener;
    
    
    
    /**
     * Must be called before the first onCreateView. After that the cached view is reused and new
     * data is not shown.
     */
    public void setSignupData( IxtaniaSignupData data ) {
        this.mSignupData = data;
    }
    
    /**
     * The sign-up link switches the login type to myplay_signup. The login button sends the entered
     * field values to the listener. With no listener set, both clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txt_sign_up1: 
                AppLogger.info("MyplaySignupFragment","Expand Signup.");
                if( mListener != null ) {
                    mListener.onLoginTypeSelected( IxtaniaLoginType.myplay_signup );
                }
                break;
            case R.id.login_ixtania_signup_button_login:
                // Values are read back from the field views that onCreateView added to this
                // container.
                List<IxtaniaSignupField> signupFields = LoginActivity.collectSignupFields( mSignupFieldsContainer );
                if( mListener != null ) {
                    mListener.onSignupFieldsRequired( signupFields );
                }
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen( getActivity(), SignupFieldsFragment.class.getName() );
        // Dereferences getActivity, so the fragment must be attached. onCreateView relies on
        // preferenceHelper being set here first.
        settingsManager      = DataManager.getInstance(getActivity().getApplicationContext());
        preferenceHelper     = settingsManager.getUserPrefs();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        AppLogger.log("onCreateView","onCreateView");
        // The first call inflates and fills the view. A later call reuses it, but it must first be
        // detached from its previous parent, because a view that already has a parent cannot be
        // added again.
        if (rootView == null)
        {
            rootView     = inflater.inflate(R.layout.fragment_myplay_signup, container, false);
            
            if ( preferenceHelper.getSelectedLanguage() != 0)
                AppUtils.applyTheme(rootView,getActivity());

            // Must run before the fields are added, since it assigns mSignupFieldsContainer and
            // mLoginButton.
            initViews( rootView );

            // Null data or an empty field list takes the else branch and hides both signup
            // layouts.
            if( mSignupData != null && !AppUtils.isEmpty( mSignupData.getFields() ) ) {

                ((LanguageTextView) rootView.findViewById(R.id.text_header)).setText( mSignupData.getTitle() );

                LoginActivity.addSignupFields( mSignupFieldsContainer, mSignupData.getFields(), mSignupData.getFieldValues() );
                
                List<IxtaniaSignupField> ixtaniaSignupFileds= mSignupData.getFields();
                // Each field whose type equals button, ignoring case, relabels the login button,
                // so with several such fields the last label wins.
                for (IxtaniaSignupField ixtaniaSignupField : ixtaniaSignupFileds) {
                    if(ixtaniaSignupField.getType().equalsIgnoreCase("button")) {
                        mLoginButton.setText(ixtaniaSignupField.getLabel());
                    }
                }
            } else {
                rootView.findViewById(R.id.llsignup).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_signup_fields).setVisibility(View.GONE);
            }
        } else {
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }

        return rootView;
    }
    
    @Override
    public void onDestroy() {
        // Clears the references set in onCreate and initViews. rootView, the header texts and
        // preferenceHelper keep their values.
        mSignupFieldsContainer = null;
        settingsManager = null;
        mLoginButton = null;
        super.onDestroy();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.log("onviewCreated","onviewCreated");
    }
    
    /**
     * Sets the listener to the actions raised from this fragment.
     * @param listener the listener to the actions raised from this fragment.
     */
    public void setListener( LoginFragment.LoginListener listener ) {
        this.mListener = listener;
    }
    
    /**
     * Initiate the relevant views from the given rootView.
     * @param rootView the rootView to search the views in.
     */
    private void initViews( View rootView ) {
        headerText = ((LanguageTextView) rootView.findViewById(R.id.txt_sign_up));
        headerText.setText(getString(R.string.title_login_ixtania)+" ");
        
        signUpLink = ((LanguageTextView) rootView.findViewById(R.id.txt_sign_up1));
        signUpLink.setText(getString(R.string.title_login_ixtania_2));
        // ORs in the underline flag so the text's existing paint flags are kept.
        signUpLink.setPaintFlags(signUpLink.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        // The link and the login button both route to this fragment's onClick, which switches on
        // the view id.
        signUpLink.setOnClickListener(this);


        
        mSignupFieldsContainer  = (LinearLayout) rootView.findViewById( R.id.login_ixtania_signup_fields_container );
        mLoginButton            = (LanguageButton) rootView.findViewById( R.id.login_ixtania_signup_button_login );
        mLoginButton.setOnClickListener(this);
    }
}
