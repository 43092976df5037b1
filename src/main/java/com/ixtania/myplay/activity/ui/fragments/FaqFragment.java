/*
 * Builds the report page's view and, on the send tap, turns the typed message into a mail draft
 * for the user's mail app, adding the app name, its version, the Android release and the device
 * maker and model; it then closes the page.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * The "report a problem" page of the help screen: the user's message goes to the app's feedback
 * address through the user's mail app, with the app version and the device named.
 */
public class FaqFragment extends Fragment {

    private EditText messageInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_feedback, container, false);
        // The help screen keeps its own toolbar.
        view.findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        messageInput = (EditText) view.findViewById(R.id.feedback_input);
        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
        return view;
    }

    void sendReport() {
        // Whitespace alone counts as empty, so a blank message never opens a mail app.
        String message = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            AppUtils.showMessage(getActivity(), getString(R.string.feedback_empty));
            return;
        }
        String version = "";
        try {
            // If the version cannot be read it stays empty and the report still goes out.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // ACTION_SENDTO with a mailto address offers only apps that handle mail.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_faq_title));
        mail.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + getString(R.string.app_name) + " " + version
                + ", Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL);
        // Without an app to take the draft, startActivity would throw, so the page stays open and
        // shows a message instead.
        if (mail.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mail);
            AppUtils.showMessage(getActivity(), getString(R.string.txt_prompt_thank_you_message));
            // Popping the back stack closes the report page as soon as the draft is handed off.
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            AppUtils.showMessage(getActivity(), getString(R.string.feedback_no_mail_app));
        }
    }
}
