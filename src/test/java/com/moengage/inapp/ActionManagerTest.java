/*
 * Calls ActionManager.performAction with hand-built action models, a Robolectric activity and an
 * empty FrameLayout as the message view. Each test then inspects what the activity started, or
 * what the clipboard or user attributes hold. Rating-based actions need a MoERatingBar inside the
 * message view, which addRatingBar adds under an id derived from the widget id. tearDown clears
 * the shared InAppManager's handler because one test installs a handler that consumes navigation.
 */
package com.moengage.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.inapp.listeners.InAppHandler;
import com.moengage.inapp.model.ActionEvent;
import com.moengage.inapp.model.CampaignPayload;
import com.moengage.inapp.model.actions.Action;
import com.moengage.inapp.model.actions.Condition;
import com.moengage.inapp.model.actions.ConditionAction;
import com.moengage.inapp.model.actions.CopyAction;
import com.moengage.inapp.model.actions.NavigationAction;
import com.moengage.inapp.model.actions.ShareAction;
import com.moengage.inapp.model.actions.TrackAction;
import com.moengage.inapp.model.actions.UserInputAction;
import com.moengage.inapp.model.enums.ActionType;
import com.moengage.inapp.model.enums.InputType;
import com.moengage.inapp.model.enums.NavigationType;
import com.moengage.inapp.model.enums.TrackType;
import com.moengage.widgets.MoERatingBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-app message actions carried out by ActionManager: navigation, share, copy, and actions that
 * depend on the rating given in the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionManagerTest {

    /**
     * One payload is reused for every action; the tests check side effects, not campaign fields.
     */
    private final CampaignPayload campaign = new CampaignPayload("c1", "Welcome", false, 0L, true);
    private final ActionManager actionManager = new ActionManager();
    private Activity activity;
    /**
     * The container in which actions look up their widgets; it stays empty unless addRatingBar
     * adds one.
     */
    private FrameLayout messageView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        messageView = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        InAppManager.getInstance().setInAppHandler(null);
    }

    @Test
    public void navigationOpensScreenOrDeepLinkUnlessTheAppHandlesIt() {
        // LinkedHashMap keeps insertion order, which fixes the order of any extras turned into
        // query parameters.
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("source", "inapp");
        // A SCREEN navigation names an activity class, and its extras are expected as intent
        // extras on the started intent.
        actionManager.performAction(activity, messageView,
                new NavigationAction(ActionType.NAVIGATE, NavigationType.SCREEN, "android.app.Activity", extras), campaign);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.app.Activity", screen.getComponent().getClassName());
        assertEquals("inapp", screen.getStringExtra("source"));

        // For DEEP_LINKING the same extras become query parameters, so the link gains
        // ?source=inapp.
        actionManager.performAction(activity, messageView,
                new NavigationAction(ActionType.NAVIGATE, NavigationType.DEEP_LINKING, "myplay://album/12", extras), campaign);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("myplay://album/12?source=inapp", link.getDataString());

        // Returning true from handleNavigation tells the manager the app has taken over, so no
        // activity start should follow.
        InAppManager.getInstance().setInAppHandler(new InAppHandler() {
            @Override
            public boolean handleNavigation(ActionEvent event) {
                return true;
            }
        });
        actionManager.performAction(activity, messageView,
                new NavigationAction(ActionType.NAVIGATE, NavigationType.DEEP_LINKING, "myplay://album/12", null), campaign);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareAndCopyUseTheActionsTextAndSkipEmptyText() {
        actionManager.performAction(activity, messageView, new ShareAction(ActionType.SHARE, "Listen to this"), campaign);
        // Share wraps its text in a chooser, so the real send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen to this", share.getStringExtra(Intent.EXTRA_TEXT));

        // Empty share text starts nothing at all.
        actionManager.performAction(activity, messageView, new ShareAction(ActionType.SHARE, ""), campaign);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Copy puts "SAVE20" on the clipboard; the third argument is not asserted.
        actionManager.performAction(activity, messageView, new CopyAction(ActionType.COPY_TEXT, "SAVE20", "coupon"), campaign);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ratingConditionsRunOnlyTheActionsOfMatchingFilters() throws Exception {
        // A rating bar for widget 5, rated 4 of 5 stars.
        addRatingBar(5, 4f);
        // gte 4 matches a rating of 4, so this condition passes.
        JSONObject high = new JSONObject("{\"name\":\"rating\",\"data_type\":\"double\",\"operator\":\"gte\",\"value\":4}");
        // between 1 and 2 excludes 4, so its share never runs.
        JSONObject low = new JSONObject("{\"name\":\"rating\",\"data_type\":\"double\",\"operator\":\"between\",\"value\":1,\"value1\":2}");
        // The low condition is listed first, yet only the matching high one starts a chooser. The
        // second null check confirms that exactly one activity starts.
        ConditionAction action = new ConditionAction(ActionType.CONDITION_ACTION, 5, Arrays.asList(
                new Condition(low, Collections.<Action>singletonList(new ShareAction(ActionType.SHARE, "low"))),
                new Condition(high, Collections.<Action>singletonList(new ShareAction(ActionType.SHARE, "high")))));

        actionManager.performAction(activity, messageView, action, campaign);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("high", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratingIsTrackedWithoutAttributesAndTheNextActionsStillRun() {
        // Widget 7 rated 3; the user-input action reads this bar and hands the value to its track
        // actions.
        addRatingBar(7, 3f);
        // Both track actions carry null attributes. The event is sent without attributes, and the
        // user attribute takes the rating itself.
        UserInputAction action = new UserInputAction(ActionType.USER_INPUT, InputType.RATING, 7, Arrays.<Action>asList(
                new TrackAction(ActionType.TRACK_DATA, TrackType.EVENT, "rated", null, null),
                new TrackAction(ActionType.TRACK_DATA, TrackType.USER_ATTRIBUTE, "last_rating", null, null)));

        actionManager.performAction(activity, messageView, action, campaign);

        // The float rating 3 is stored unchanged as the attribute value.
        assertEquals(3f, MoEHelper.getInstance(activity).getUserAttribute("last_rating"));
    }

    /** A five-star rating bar in the message, as widget widgetId, rated rating. */
    private void addRatingBar(int widgetId, float rating) {
        MoERatingBar ratingBar = new MoERatingBar(activity);
        // The view id is widgetId plus 30000, the id under which an action naming that widget
        // expects its bar; widget 5 becomes view id 30005.
        ratingBar.setId(widgetId + 30000);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(rating);
        messageView.addView(ratingBar);
    }
}
