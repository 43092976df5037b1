package com.ixtania.myplay.activity.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixtania.music.songs.R;

/**
 * Tells that there is no connection and offers the system settings; the other button only closes
 * the dialog.
 */
public class DialogHostFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.application_error_no_connectivity)
                .setPositiveButton(R.string.go_offline_option_settings, new OpenSettingsClickListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogClickListener(this))
                .create();
    }
}
