/*
 * Clickable, underlined span for the login screen's terms link: a tap opens WebviewNativeActivity
 * with the isTNC flag, the terms URL from string resources and a fixed menu title.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.WebviewNativeActivity;

class TermsClickableSpan extends ClickableSpan {
    final LoginFragment fragment;

    TermsClickableSpan(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), WebviewNativeActivity.class);
        intent.putExtra("isTNC", true);
        intent.putExtra("url", this.fragment.getString(R.string.ixtania_server_url_term_of_use));
        intent.putExtra("title_menu",  "Terms of Use & Privacy Policy");
        this.fragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Does not call super, so the span adds only the underline and the text keeps its own
        // colour rather than taking the link colour.
        textPaint.setUnderlineText(true);
    }
}
