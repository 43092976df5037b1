/*
 * Redeems a coupon code that the user types in or that arrives as the coupon_code extra. The apply
 * tap validates the trimmed code through DataManager, with this activity as the ResponseListener,
 * so onStart(int), onSuccess and onFailure show and hide one shared LoadingPopup. A successful
 * redeem, code 200, can lead to a subscription check, request 200073; when that check succeeds,
 * the activity broadcasts notify_adapter, sets RESULT_OK and finishes. Code 202 opens login with
 * request 2001, and an OK result from it validates the same code again. An optional extra_data
 * line can add tappable link text under the form.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuExtraData;
import com.ixtania.myplay.activity.data.dao.ixtania.RedeemCouponResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionPlan;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.dialogs.LoadingPopup;
import com.ixtania.myplay.activity.ui.widgets.LanguageEditText;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PromoCodeActivity extends SecondaryActivity implements View.OnClickListener, ResponseListener {
    /**
     * Set in onCreate from DataManager.getInstance; it handles validation and the subscription
     * check, and it supplies the stored promo deeplink preferences.
     */
    private DataManager couponService;
    /**
     * Its trimmed text is the code sent for validation, both from the apply tap and after a 2001
     * or 2002 result.
     */
    LanguageEditText couponInput;
    LanguageTextView applyButton;
    LanguageTextView redeemExtraText;
    /**
     * Read from the extra_data extra; it stays null when that extra is absent, and then
     * redeemExtraText is left untouched.
     */
    LeftMenuExtraData extraData;
    /**
     * Created lazily on the first onStart(int) and reused after that; the result callbacks dismiss
     * it, and onDestroy releases it.
     */
    private LoadingPopup progressDialog;

    /**
     * Tags the login with source extras and uses request code 2001, which onActivityResult matches
     * to retry validation.
     */
    private void launchLoginForResult() {
        Intent intent = new Intent(PromoCodeActivity.this, LoginActivity.class);
        intent.putExtra("login_source", " Promo Code");
        intent.putExtra("argument_upgrade_activity", "upgrade_activity");
        intent.putExtra("flurry_source", com.ixtania.myplay.activity.util.ContentSearchType.RedeemCoupon.toString());
        startActivityForResult(intent, 2001);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both 2001 and 2002 retry the current trimmed code only on RESULT_OK; a cancelled result
        // leaves the screen unchanged.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                couponService.validateCoupon(this, couponInput.getText().toString().trim());
            }
        } else if (requestCode == 2002) {
            if (resultCode == Activity.RESULT_OK) {
                couponService.validateCoupon(this, couponInput.getText().toString().trim());

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the apply button is given this listener in onCreate, so taps with any other id do
        // nothing.
        if (v.getId() == R.id.btn_apply) {
            if (couponInput.getText().toString().trim().length() > 0) {
                couponService.validateCoupon(this, couponInput.getText().toString().trim());
            } else {

                // The error is shown whenever the field is empty after trimming, including a
                // field holding only spaces.
                if (couponInput.getText().toString().trim().length() <= 0) {
                    couponInput.setError("Please enter coupon code first");
                    // Focus moves to the field so the error set on it is shown where the user will
                    // type.
                    couponInput.requestFocus();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any of the findViewById lookups below, or they would
        // return null.
        setContentView(R.layout.activity_promo_code);
        initToolbar();

        couponService = DataManager.getInstance(this);
        // The cast assumes extra_data holds a LeftMenuExtraData; an intent without extras skips
        // the read entirely.
        if (getIntent().getExtras() != null && getIntent().hasExtra("extra_data")) {
            extraData = (LeftMenuExtraData) getIntent().getSerializableExtra("extra_data");
        }

        View layout = findViewById(R.id.ll_main);
        // The theme is applied only when the stored language selection is not 0.
        if (com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(this).getSelectedLanguage() != 0) {
            com.ixtania.myplay.activity.util.AppUtils.applyTheme(layout, this);
        }

        couponInput = (LanguageEditText) findViewById(R.id.edt_oupencode);
        // A coupon_code extra fills in the field only when it is non-empty, so a blank extra keeps
        // the layout's own text.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("coupon_code")) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("coupon_code"))) {
                couponInput.setText(getIntent().getExtras().getString("coupon_code"));
            }

        }
        applyButton = (LanguageTextView) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        redeemExtraText = (LanguageTextView) findViewById(R.id.text_redeem_extra);
        // LinkMovementMethod lets spans in this text receive taps, and the transparent highlight
        // keeps a tap from tinting the text.
        redeemExtraText.setMovementMethod(LinkMovementMethod.getInstance());
        redeemExtraText.setHighlightColor(Color.TRANSPARENT);

        if (extraData != null && !TextUtils.isEmpty(extraData.getText())) {
            SpannableString spannableString = new SpannableString(extraData.getText());
            ExtraLinkSpan clickableSpan = new ExtraLinkSpan(PromoCodeActivity.this);
            // The span covers the first occurrence of the link text; for example, text "Tap here
            // now" with link "here" gives start 4 and end 8. If the link text is absent, indexOf
            // returns -1, so no span is set, but the text is still shown.
            int spanStartIndex = extraData.getText().indexOf(extraData.getLinkText());
            int spanEndIndex = spanStartIndex + extraData.getLinkText().length();
            if (spanStartIndex >= 0) {
                spannableString.setSpan(clickableSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            redeemExtraText.setText(spannableString);
            redeemExtraText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup from staying attached to a destroyed
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Only request 200073 records a failed subscription; a failed redeem shows the server's
     * message. Every failure closes the popup. Exceptions are swallowed.
     */
    @Override
    public void onFailure(final int request_id, final ApiRequest.ErrorType errorType, final String data) {
        try {
            // Subscription check request
            if (request_id == 200073) {

                CommonAnalytics.trackSubscriptionSuccess(false);
            } else if (!TextUtils.isEmpty(data)) {
                com.ixtania.myplay.activity.util.AppUtils.showMessage(PromoCodeActivity.this, data);
            }
            // Every failure path reaches this dismiss, including 200073 and an empty message.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (final Exception ex) {
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        setToolbarTitle(getString(R.string.promocode));
    }

    @Override
    public void onSuccess(int request_id, Map<String, Object> dataMap) {
        // Request 200073 is handled on its own and returns early; every other id is read as a
        // redeem-coupon response.
        try {
            // Subscription check request
            if (request_id == 200073) {
                try {
                    // The popup is dismissed only while the activity is not finishing.
                    if (progressDialog != null && progressDialog.isShowing() && !PromoCodeActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }

                    SubscriptionStatusResponse subscriptionStatusResponse = (SubscriptionStatusResponse) dataMap.get("response_key_subscription_check");
                    // A missing response or plan skips only the analytics; the broadcast and
                    // finish below still run.
                    if (subscriptionStatusResponse != null) {
                        SubscriptionPlan subscriptionPlan = subscriptionStatusResponse.getPlan();
                        if (subscriptionPlan != null) {
                            // Only a plan status of 1 fires the AppsFlyer, Appboy and
                            // CommonAnalytics success events.
                            if (subscriptionPlan.getStatus() == 1) {
                                AppsFlyerTracker.trackSubscribedByOthers(getApplicationContext(),
                                        subscriptionPlan.getPlanId(), subscriptionPlan.getPlanName(),
                                        subscriptionPlan.getPlanPrice(), subscriptionPlan.getPlanCurrency());
                                Map<String, String> eventProperties = new HashMap<String, String>();
                                eventProperties.put(com.ixtania.myplay.activity.util.AppboyEventHelper.confirmation, "True");
                                com.ixtania.myplay.activity.util.AppboyEventHelper.logEventWithProperties(PromoCodeActivity.this, com.ixtania.myplay.activity.util.AppboyEventHelper.subscriptionSuccessful, eventProperties);
                                CommonAnalytics.trackSubscriptionSuccess(true);
                            }
                        }

                    }
                    Intent intent = new Intent();
                    // The notify_adapter broadcast goes out whatever the plan status, and before
                    // the result is set.
                    intent.setAction("notify_adapter");
                    sendBroadcast(intent);

                    try {
                        // Any exception from setResult or finish is ignored, so the outer log
                        // never records it.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception ex) {
                        /*no need to handle ex*/
                    }
                } catch (Exception e) {
                    com.ixtania.myplay.activity.util.AppLogger.logException(e);
                }
                return;
            }
            // A missing redeem response throws at getCode, and the outer catch logs it. Codes
            // other than 200, 201, 202, 400 and 401 match no case and leave the popup as it is.
            RedeemCouponResponse response = (RedeemCouponResponse) dataMap.get("response_key_redeem_coupon");
            switch (response.getCode()) {
                case 200:
                    String deeplinkPromoId = couponService.getUserPrefs().getPromoDeeplinkId();
                    Boolean checkdeeplink = couponService.getUserPrefs().isPromoDeeplinkEnabled();

                    // The check runs only when a promo deeplink id is stored and the flag is on;
                    // in that case the popup stays up for request 200073, otherwise it is
                    // dismissed here.
                    if ((!TextUtils.isEmpty(deeplinkPromoId)) && checkdeeplink == true) {
                        String UserId = com.ixtania.myplay.activity.ads.prefs.AppPreferences.getInstance(this).getUserId();
                        couponService.checkSubscription(PromoCodeActivity.this, UserId);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    // When the screen was opened with is_payment_promo_deeplink true, it returns
                    // RESULT_OK at once; otherwise the server's message is shown with a
                    // PromoCodeOkListener.
                    if (getIntent().getExtras() != null && getIntent().getBooleanExtra("is_payment_promo_deeplink", false)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        com.ixtania.myplay.activity.util.AppUtils.showMessageDialog(PromoCodeActivity.this, response.getMessage(), new PromoCodeOkListener(PromoCodeActivity.this));

                    }
                    break;
                // 201, 400 and 401 are handled the same way: the server message is shown and the
                // popup is closed.
                case 201:
                    // Show Message.

                    com.ixtania.myplay.activity.util.AppUtils.showMessage(PromoCodeActivity.this, response.getMessage());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;

                case 400:
                    // Show Message.
                    com.ixtania.myplay.activity.util.AppUtils.showMessage(PromoCodeActivity.this, response.getMessage());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;

                case 202:
                    // Login here uses request 2001; after RESULT_OK, onActivityResult validates
                    // the same code again.
                    launchLoginForResult();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                case 401:
                    com.ixtania.myplay.activity.util.AppUtils.showMessage(PromoCodeActivity.this, response.getMessage());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
        }
    }

    @Override
    public void onStart(int request_id) {
        // One popup instance serves every request, and show is skipped while finishing so that no
        // window is added to a closing activity.
        if (progressDialog == null) {
            progressDialog = new LoadingPopup(PromoCodeActivity.this);

        }
        if (!PromoCodeActivity.this.isFinishing()) {
            progressDialog.show();
        }

    }

}
