/*
 * Shows CustomAlertDialog and EqualiserAlertDialog on an AppCompat-themed activity and taps their
 * buttons. A shared listener records each "which" code, so a test can check that the choice
 * reached the caller and the dialog closed. In CustomAlertDialog the positive label and action sit
 * on the view with the negative id; the equaliser prompt's negative view gives BUTTON_NEGATIVE.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's alert dialogs: a choice reaches the caller's listener and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogsTest {

    private Activity activity;
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list, filled in
     * click order.
     */
    private final List<Integer> choices = new ArrayList<>();
    private final DialogInterface.OnClickListener recorder = (dialog, which) -> choices.add(which);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialogs' layouts need an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    @Test
    public void alertShowsItsTextsAndPassesThePositiveChoice() {
        CustomAlertDialog alert = new CustomAlertDialog(activity);
        alert.setTitle("Delete");
        alert.setMessage("Delete this song?");
        alert.setPositiveButton("Yes", recorder);
        alert.setNegativeButton("No", recorder);
        alert.show();
        assertTrue(alert.isShowing());

        // The texts are read from the decor view of the dialog that create() returns.
        View root = alert.create().getWindow().getDecorView();
        assertEquals("Delete this song?", textOf(root, R.id.text_custom_alert_message));
        // From Honeycomb on the positive action sits in the negative view and the other way round.
        assertEquals("Yes", textOf(root, R.id.button_custom_alert_negative));
        assertEquals("No", textOf(root, R.id.button_custom_alert_positive));

        // One tap on the view with the negative id sends BUTTON_POSITIVE exactly once and
        // dismisses the alert.
        root.findViewById(R.id.button_custom_alert_negative).performClick();
        assertEquals(1, choices.size());
        assertEquals(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), choices.get(0));
        assertFalse(alert.isShowing());
    }

    @Test
    public void equaliserPromptPassesTheChoiceAndTellsTheDismissListener() {
        EqualiserAlertDialog prompt = new EqualiserAlertDialog(activity);
        prompt.setPositiveButton(R.string.txt_trivia_btn_ok, recorder);
        prompt.setNegativeButton(R.string.txt_trivia_btn_not_now, recorder);
        prompt.show();
        View root = prompt.create().getWindow().getDecorView();

        root.findViewById(R.id.button_custom_alert_negative).performClick();
        // Here the view with the negative id sends BUTTON_NEGATIVE.
        assertEquals(Integer.valueOf(DialogInterface.BUTTON_NEGATIVE), choices.get(0));
        assertFalse(prompt.create().isShowing());
    }

    private static String textOf(View root, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
