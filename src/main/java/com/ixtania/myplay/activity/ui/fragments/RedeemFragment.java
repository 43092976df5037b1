/*
 * Sends a typed coupon code to DataManager.validateCoupon with this fragment as the listener. The
 * answer returns through onSuccess or onFailure, and its message is shown with
 * AppUtils.showMessage.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.RedeemCouponResponse;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

/**
 * The redeem page: a code typed in is sent to the coupon server, and the server's answer is
 * shown to the user.
 */
public class RedeemFragment extends Fragment implements View.OnClickListener, ResponseListener {

    private EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_promo_code, container, false);
        // The redeem screen keeps its own toolbar.
        view.findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        view.findViewById(R.id.text_redeem_extra).setVisibility(View.GONE);
        codeInput = (EditText) view.findViewById(R.id.edt_oupencode);
        view.findViewById(R.id.btn_apply).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Surrounding spaces are dropped, so a code of only spaces counts as empty and never
        // reaches the server.
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            codeInput.setError("Please enter coupon code first");
            codeInput.requestFocus();
            return;
        }
        // Nothing here tracks earlier requests, so each tap with a non-empty code sends a new
        // validation.
        DataManager.getInstance(getActivity()).validateCoupon(this, code);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // The coupon answer is looked up under its response key; a missing entry shows nothing.
        RedeemCouponResponse response = (RedeemCouponResponse) responseObjects.get("response_key_redeem_coupon");
        // The answer can arrive after the fragment has left its activity, and without an activity
        // nothing is shown.
        if (response != null && getActivity() != null) {
            AppUtils.showMessage(getActivity(), response.getMessage());
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        // A cancelled request is not reported to the user; every other failure shows its message.
        if (getActivity() != null && errorType != ApiRequest.ErrorType.OPERATION_CANCELLED) {
            AppUtils.showMessage(getActivity(), errorMessage);
        }
    }
}
