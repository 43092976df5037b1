/*
 * Dialog fragment that displays a configurable title, link text, button label, button colour and
 * icon, with two buttons. setData stores these values in fields that onCreateView reads, so it
 * must run before the view is created; newInstance only attaches an empty argument bundle.
 * setLinkedText turns @@@-marked text into a link, and replaceSpan swaps each plain URLSpan for a
 * UrlClickableSpan. Dismissal is forwarded to an optional OnDismissListener after the fragment's
 * own handling.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.LoginActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;

public class MiAccountDialog extends DialogFragment {

  Context context;
  String title;
  String linkText;
  String buttonColor;
  String extraText;
  String buttonText;
  String iconUrl;
  private DialogInterface.OnDismissListener dismissListener;

  public static MiAccountDialog newInstance() {
    MiAccountDialog frag = new MiAccountDialog();
    Bundle args = new Bundle();
    frag.setArguments(args);
    return frag;
  }

  public MiAccountDialog() {}

  /**
   * Opens LoginActivity with is_from_mi_login set to true; a failed start is logged rather than
   * thrown.
   */
  final void startLoginActivity() {
    try {
      Intent intent = new Intent(getContext(), LoginActivity.class);
      intent.putExtra("is_from_mi_login", true);
      startActivity(intent);
    } catch (Exception e) {
      AppLogger.logException(e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Called in onCreate so the style is in place before the dialog is created.
    setStyle(STYLE_NO_TITLE, R.style.Theme_MI_Dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_mi_account, container);
    TextView text = (TextView) rootView.findViewById(R.id.title_text1);
    // Each optional value replaces the layout default only when it is non-empty; title and button
    // text are parsed as HTML.
    if (!TextUtils.isEmpty(title))
    text.setText(Html.fromHtml(title));
    text = (TextView) rootView.findViewById(R.id.title_text2);
    setLinkedText(text, linkText);
    View button = rootView.findViewById(R.id.login_button_xiaomi);
    if (!TextUtils.isEmpty(buttonColor))
    button.setBackgroundColor(Color.parseColor(buttonColor));
    text = (TextView) rootView.findViewById(R.id.login_button_mi_title);
    if (!TextUtils.isEmpty(buttonText))
    text.setText(Html.fromHtml(buttonText));
    if (!TextUtils.isEmpty(iconUrl)) {
      ImageView icon = (ImageView) rootView.findViewById(R.id.mi_icon);
      ImageLoader imgLoader = ImageLoader.getInstance(getActivity());
      // Clearing first drops any earlier image request on this ImageView; the load also requires
      // the context given to setData.
      imgLoader.clear(icon);
      if (context != null && iconUrl != null && !TextUtils.isEmpty(iconUrl))
        imgLoader.load(null, iconUrl, icon, R.drawable.bg_icon_mi, ImageLoader.DEFAULT_TAG);
    }
      AppUtils.applyTheme(rootView, getActivity());
    // Fully transparent, so only the inflated layout's own background shows.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    rootView.findViewById(R.id.login_button_xiaomi).setOnClickListener(new DismissAndResetListener(this));
    rootView.findViewById(R.id.title_skip).setOnClickListener(new DismissListener(this));
    return rootView;
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);

    // The listener gets the same DialogInterface the fragment was dismissed with, after super has
    // run.
    if (dismissListener != null)
      dismissListener.onDismiss(dialog);
  }

  public void setData(Context context, String title, String linkText, String buttonColor, String extraText, String buttonText, String iconUrl) {
    this.context = context;
    this.title = title;
    this.linkText = linkText;
    this.buttonColor = buttonColor;
    this.extraText = extraText;
    this.buttonText = buttonText;
    this.iconUrl = iconUrl;
  }

  public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Start, end and flags must be read before removeSpan, because a removed span no longer reports
   * its range.
   */
  protected void replaceSpan(SpannableStringBuilder ssb, URLSpan span) {
    int start = ssb.getSpanStart(span);
    int end = ssb.getSpanEnd(span);
    int flags = ssb.getSpanFlags(span);

    UrlClickableSpan clickable = new UrlClickableSpan(this, span);

    // After the URLSpan is removed, only the clickable replacement covers that range, so a tap
    // reaches UrlClickableSpan.
    ssb.removeSpan(span);
    ssb.setSpan(clickable, start, end, flags);
  }

  protected void setLinkedText(TextView textView, String markdown) {
    try {
      // Null or empty text leaves the TextView unchanged.
      if (!TextUtils.isEmpty(markdown)) {
        // The first two "@@@" markers enclose the text that becomes the link.
        markdown = markdown.replaceFirst("@@@", "<a href=\"http://www.musicstream.example\">");
        markdown = markdown.replaceFirst("@@@", "</a>");

        Spanned s = Html.fromHtml(markdown);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);

        URLSpan[] spans = spannableStringBuilder.getSpans(0, s.length(), URLSpan.class);

        for (URLSpan span : spans) {
          replaceSpan(spannableStringBuilder, span);
        }
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
      }
    } catch (Exception e) {
      AppLogger.logException(e);
    }
  }
}
