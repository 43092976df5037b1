/*
 * Checks the typed code when the register button is pressed and, if it passes, asks DataManager to
 * verify it as a validate_pin login with the dialog as listener.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ValidatePinClickListener implements View.OnClickListener {

    final EmailVerificationDialog dialog;

    ValidatePinClickListener(EmailVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Whitespace is trimmed first, so a code made only of spaces counts as empty.
        if (TextUtils.isEmpty(dialog.otpView.getText().toString().trim())) {
            AppUtils.makeToast(dialog.getContext(), dialog.getContext().getString(R.string.dialog_error_empty_code), Toast.LENGTH_SHORT).show();
        } else if (dialog.otpView.getText().toString().trim().length() < 4) {
            AppUtils.makeToast(dialog.getContext(), dialog.getContext().getString(R.string.dialog_error_invalid_code), Toast.LENGTH_SHORT).show();
        } else {
            DataManager dataManager = DataManager.getInstance(dialog.getContext());
            Map<String, Object> params = new HashMap<>();
            params.put("email", dialog.email);
            // The same trimmed text is sent as the pin, together with the dialog's email and the
            // stored user id.
            params.put("pin", dialog.otpView.getText().toString().trim());
            params.put("uid", dataManager.getUserPrefs().getUserId());
            dataManager.loginWithType(dialog, params, IxtaniaLoginType.validate_pin);
        }
    }
}
