/*
 * Shows trivia for a track one entry at a time. onCreate inflates the layout, may apply a theme,
 * wires the buttons, checkbox and close icon, fills in the song and album, and shows the first
 * trivia entry. showNextTrivia steps through the list using triviaIndex. showThankYouDialog opens
 * a separate alert on the activity. show swallows failures so that showing the dialog never
 * throws.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackTrivia;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.LanguageCheckBox;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

public class TriviaDialog extends Dialog {
    private LanguageTextView detailsView;
    private LanguageTextView songNameView;
    private LanguageTextView albumNameView;
    private LanguageTextView showMoreButton;
    LanguageCheckBox showAgainBox;
    LanguageTextView notNowButton;

    /**
     * Index of the trivia entry on screen. It only grows, and it stays below the list size.
     */
    private int triviaIndex = 0;

    /**
     * Taken from trivia.trivia in onCreate. It stays null when no TrackTrivia was given.
     */
    private List<String> trivias;

    Activity activity;

    private TrackTrivia trivia;

    private Track track;

    public TriviaDialog(Activity activity, TrackTrivia trivia, Track track) {
        super(activity);
        this.activity = activity;
        this.trivia = trivia;
        this.track = track;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.custom_player_trivia_dialog);
        View llMainLayout = findViewById(R.id.llMainLayout);
        if (DataManager.getInstance(getContext().getApplicationContext())
                .getUserPrefs().getSelectedLanguage() != 0) {
            AppUtils.applyTheme(llMainLayout,
                    getContext());
        }
        songNameView = (LanguageTextView) findViewById(R.id.tvSongName);
        albumNameView = (LanguageTextView) findViewById(R.id.tvAlbumName);
        detailsView = (LanguageTextView) findViewById(R.id.tvTriviaDetails);
        showMoreButton = (LanguageTextView) findViewById(R.id.btnShowMeMore);
        notNowButton = (LanguageTextView) findViewById(R.id.btnNotNow);
        showAgainBox = (LanguageCheckBox) findViewById(R.id.cbDoNotShowAgain);

        showMoreButton.setOnClickListener(new OkClickListener(this));

        AppPreferences appPrefs = AppPreferences.getInstance(activity);

        notNowButton
                .setOnClickListener(new StartupPreferenceClickListener(
                        this, appPrefs));

        showAgainBox
                .setOnCheckedChangeListener(new TriviaCheckedChangeListener(this));

        findViewById(R.id.tivia_dialog_close_button).setOnClickListener(new TriviaCloseListener(this));

        if (track != null) {
            // For example, title "X" and album "Y" give "X (Y)", while the album line shows just
            // "Y". If track is null, the layout's text stays.
            songNameView.setText(track.getTitle() + " (" + track.getAlbumName()
                    + ")");

            albumNameView.setText(track.getAlbumName());
        }

        if (trivia != null) {
            trivias = trivia.trivia;
        }
        // The first entry is shown only if the list is non-empty and that entry is not null.
        // Otherwise the details view keeps its layout text.
        if (trivias != null && !trivias.isEmpty() && trivias.get(0) != null) {
            this.setTriviaText(trivias.get(0));
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from super.show is logged instead of reaching the caller.
            super.show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Package-private, so other classes of this package can call it.
     */
    final void showNextTrivia() {
        try {
            // For example, with 3 entries, index 0 moves to 1 and the button stays enabled, then 1
            // moves to 2 and the button is disabled. Because onCreate never disables the button, a
            // list that is missing or has one entry reaches the toast on the first click.
            if (null != trivias && (triviaIndex + 1) < trivias.size()) {

                triviaIndex += 1;
                // A null entry still advances the index but leaves the previous text on screen.
                if (trivias.get(triviaIndex) != null) {
                    setTriviaText(trivias.get(triviaIndex));
                }

                if (triviaIndex == trivias.size() - 1)
                    showMoreButton.setEnabled(false);
                else
                    showMoreButton.setEnabled(true);
            } else {
                AppUtils.makeToast(activity, "No more trivia available",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    final void showThankYouDialog() {
        try {
            // Skipped when the activity is finishing, so the alert is never attached to an
            // activity that is closing.
            if (null != activity && !activity.isFinishing()) {
                CustomAlertDialog dialog = new CustomAlertDialog(
                        activity);

                dialog.setTitle(R.string.txt_prompt_thank_you_title);
                dialog.setMessage(R.string.txt_prompt_thank_you_message);
                // The OK button is passed a null listener, so it has no handler of its own.
                dialog.setNegativeButton(R.string.txt_trivia_btn_ok, null);

                dialog.show();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void setTriviaText(String trivia) {
        detailsView.setText(trivia.trim());
    }
}
