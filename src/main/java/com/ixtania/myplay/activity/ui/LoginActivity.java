package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupData;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupField;
import com.ixtania.myplay.activity.data.dao.ixtania.SocialNetwork;
import com.ixtania.myplay.activity.ui.dialogs.EmailVerificationDialog2;
import com.ixtania.myplay.activity.ui.fragments.LoginFragment;
import com.ixtania.myplay.activity.ui.fragments.SignupFieldsFragment;
import com.ixtania.myplay.activity.ui.widgets.LanguageEditText;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in screen. Until the terms are accepted it shows the terms step, whose continue button
 * opens ActivityTermsOfUse and, once they are accepted there, goes on (continueLogin). Then it
 * hosts LoginFragment; a login choice asks the login server for its forms (signup_login_field),
 * shows the chosen login's form (e-mail, mobile or sign-up) in SignupFieldsFragment and signs in
 * with what the user typed; the mobile login first sends a code and signs in from the code
 * dialog. A sign-in the server confirms closes the screen with RESULT_OK. The extras
 * (login_source, argument_home_activity, flurry_source ...) are handed to the fragment, which
 * shows the buttons by them.
 */
public class LoginActivity extends SecondaryActivity implements LoginFragment.LoginListener, ResponseListener {

    /** The request ids of IxtaniaLoginOperation: the form fields, and every sign-in step. */
    static final int REQUEST_SIGNUP_FIELDS = 200450;
    static final int REQUEST_LOGIN = 200451;
    static final int REQUEST_TERMS = 1003;

    AppPreferences preferences;
    DataManager dataManager;
    private boolean loginViewReady;
    private LoginFragment loginFragment;
    /** The login the user chose; its form is shown and signed in with. */
    private IxtaniaLoginType loginType = IxtaniaLoginType.myplay_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setNavigationOnClickListener(new LoginBackClickListener(this));
        dataManager = DataManager.getInstance(getApplicationContext());
        preferences = dataManager.getUserPrefs();
        findViewById(R.id.login_terms_continue).setOnClickListener(new LoginTermsClickListener(this));
        if (preferences.getTermsState() == 1) {
            continueLogin();
        } else {
            findViewById(R.id.login_terms_layout).setVisibility(View.VISIBLE);
        }
    }

    /** Leaves the terms step and shows the login choices. */
    void continueLogin() {
        findViewById(R.id.login_terms_layout).setVisibility(View.GONE);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            loginFragment.setLoginListener(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, loginFragment, "LoginFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TERMS && resultCode == Activity.RESULT_OK) {
            continueLogin();
        }
    }

    public void setLoginViewReady(boolean ready) {
        this.loginViewReady = ready;
    }

    public boolean isLoginViewReady() {
        return loginViewReady;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onLoginTypeSelected(SocialNetwork socialNetwork) {
        // No social sign-in service is part of this build.
        AppUtils.showMessage(this, getString(R.string.login_not_available));
    }

    @Override
    public void onLoginTypeSelected(IxtaniaLoginType ixtaniaLoginType) {
        if (ixtaniaLoginType == IxtaniaLoginType.myplay_login || ixtaniaLoginType == IxtaniaLoginType.mobile_login
                || ixtaniaLoginType == IxtaniaLoginType.myplay_signup) {
            loginType = ixtaniaLoginType;
            dataManager.startSignupLogin(this);
        }
    }

    @Override
    public void onLoginFacebookCompletedSuccessfuly(List<IxtaniaSignupField> ixtaniaSignupFields) {
        login(ixtaniaSignupFields, IxtaniaLoginType.gigya_login);
    }

    @Override
    public void onLoginGooglePlusCompletedSuccessfuly(List<IxtaniaSignupField> ixtaniaSignupFields) {
        login(ixtaniaSignupFields, IxtaniaLoginType.gigya_login);
    }

    @Override
    public void onMiLogin() {
        AppUtils.showMessage(this, getString(R.string.login_not_available));
    }

    @Override
    public void onEmailLogin() {
        onLoginTypeSelected(IxtaniaLoginType.myplay_login);
    }

    @Override
    public void onHuaweiLogin() {
        AppUtils.showMessage(this, getString(R.string.login_not_available));
    }

    /** The filled-in form of SignupFieldsFragment: signs in with it. */
    public void onSignupFieldsRequired(List<IxtaniaSignupField> fields) {
        login(fields, loginType);
    }

    private void login(List<IxtaniaSignupField> fields, IxtaniaLoginType type) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (IxtaniaSignupField field : fields) {
            if (TextUtils.isEmpty(field.getValue())) {
                AppUtils.showMessage(this, getString(R.string.login_fill_all_fields));
                return;
            }
            params.put(field.getName(), field.getValue());
        }
        if (type == IxtaniaLoginType.mobile_login) {
            // The code is sent first; the sign-in runs from the code dialog with the typed code.
            EmailVerificationDialog2 dialog = new EmailVerificationDialog2(this);
            dialog.setSignupData(fields, type, params);
            dialog.setListener(this::onSuccess);
            dataManager.loginWithType(dialog, new HashMap<String, Object>(params), IxtaniaLoginType.generate_pin);
            dialog.show();
            return;
        }
        dataManager.loginWithType(this, params, type);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (isFinishing()) {
            return;
        }
        if (requestId == REQUEST_SIGNUP_FIELDS) {
            Object forms = responseObjects.get("response_key_object_signup_fields");
            if (forms instanceof List) {
                for (IxtaniaSignupData form : (List<IxtaniaSignupData>) forms) {
                    if (loginType.name().equals(form.getMethod())) {
                        showSignupForm(form);
                        return;
                    }
                }
            }
        } else if (requestId == REQUEST_LOGIN) {
            Object code = responseObjects.get("response_key_object_login_code");
            if (code == null || "200".equals(code.toString())) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Object message = responseObjects.get("message");
                AppUtils.showMessage(this, message != null ? message.toString() : getString(R.string.login_failed));
            }
        }
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (!isFinishing()) {
            AppUtils.showMessage(this, errorType == ErrorType.NO_CONNECTIVITY ? getString(R.string.application_error_no_connectivity)
                    : errorType == ErrorType.GENERAL_ERROR && !TextUtils.isEmpty(errorMessage) ? errorMessage : getString(R.string.login_failed));
        }
    }

    private void showSignupForm(IxtaniaSignupData form) {
        SignupFieldsFragment fragment = new SignupFieldsFragment();
        fragment.setSignupData(form);
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, fragment, "SignupFieldsFragment")
                .addToBackStack("SignupFieldsFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Adds an input to the container for each field of a login form (not its buttons), with the
     * field's label as hint and its known value as text. The field is kept as the input's tag.
     */
    public static void addSignupFields(LinearLayout container, List<IxtaniaSignupField> fields, Map<String, String> values) {
        for (IxtaniaSignupField field : fields) {
            if ("button".equalsIgnoreCase(field.getType())) {
                continue;
            }
            LanguageEditText input = new LanguageEditText(container.getContext());
            input.setHint(field.getLabel());
            input.setSingleLine(true);
            if ("email".equalsIgnoreCase(field.getType())) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("password".equalsIgnoreCase(field.getType())) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if ("phone".equalsIgnoreCase(field.getType()) || "phone_number".equalsIgnoreCase(field.getName())) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            String value = values != null ? values.get(field.getName()) : null;
            if (!TextUtils.isEmpty(value)) {
                input.setText(value);
            }
            input.setTag(field);
            container.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The fields of the container's inputs (added by addSignupFields) with what the user typed. */
    public static List<IxtaniaSignupField> collectSignupFields(LinearLayout container) {
        List<IxtaniaSignupField> fields = new ArrayList<IxtaniaSignupField>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText && child.getTag() instanceof IxtaniaSignupField) {
                IxtaniaSignupField field = (IxtaniaSignupField) child.getTag();
                fields.add(new IxtaniaSignupField(field.getType(), field.getName(), field.getLabel(),
                        ((EditText) child).getText().toString().trim()));
            }
        }
        return fields;
    }
}
