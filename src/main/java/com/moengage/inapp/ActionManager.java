/*
 * Carries out the actions attached to an in-app campaign's widgets. performAction is the single
 * entry point: it switches on the action's type and hands off to one private handler per type.
 * Each handler first checks the action's concrete class and required fields, and logs and returns
 * when they don't fit. Condition and user-input actions read the rating from a rating widget
 * inside the in-app view and feed follow-up actions back through performAction, so actions can
 * nest. Tracking goes through MoEHelper, calling and sharing through inherited ActionHelper
 * methods, and dismissal and callbacks through the InAppController and InAppManager singletons.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.activities.MoEActivity;
import com.moe.pushlibrary.utils.MoEUtils;
import com.moengage.core.ActionHelper;
import com.moengage.core.EventAttributes;
import com.moengage.core.Logger;
import com.moengage.core.StringUtils;
import com.moengage.inapp.listeners.InAppHandler;
import com.moengage.inapp.model.ActionEvent;
import com.moengage.inapp.model.CampaignPayload;
import com.moengage.inapp.model.actions.Action;
import com.moengage.inapp.model.actions.CallAction;
import com.moengage.inapp.model.actions.Condition;
import com.moengage.inapp.model.actions.ConditionAction;
import com.moengage.inapp.model.actions.CopyAction;
import com.moengage.inapp.model.actions.CustomAction;
import com.moengage.inapp.model.actions.NavigationAction;
import com.moengage.inapp.model.actions.ShareAction;
import com.moengage.inapp.model.actions.SmsAction;
import com.moengage.inapp.model.actions.TrackAction;
import com.moengage.inapp.model.actions.UserInputAction;
import com.moengage.inapp.model.enums.ActionType;
import com.moengage.inapp.model.enums.NavigationType;
import com.moengage.widgets.MoERatingBar;

import filter.evaluator.core.FilterContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mapping of functions to perform actions
 * corresponding to action type
 */

public class ActionManager extends ActionHelper {

    private static final String TAG = "INAPP_ActionManager";

    /**
     * Dispatches one action by its type. Any exception a handler throws, such as
     * ClassNotFoundException for an unknown screen class, is logged here and not rethrown. Nested
     * actions re-enter this method, so each nested action gets its own try block, and one failing
     * follow-up action does not stop the ones after it.
     */
    void performAction(Activity activity, View view, Action action, CampaignPayload campaignPayload) {
        try {
            switch (action.type) {
                case SMS: {
                    smsAction(activity, action, campaignPayload.campaignId);
                    break;
                }
                case CALL: {
                    callAction(activity, action, campaignPayload.campaignId);
                    break;
                }
                case SHARE: {
                    shareAction(activity, action, campaignPayload.campaignId);
                    break;
                }
                case NAVIGATE: {
                    navigateAction(activity, action, campaignPayload);
                    break;
                }
                case DISMISS: {
                    dismissAction(activity, action, view, campaignPayload);
                    break;
                }
                case TRACK_DATA: {
                    trackAction(activity, action, campaignPayload.campaignId);
                    break;
                }
                case COPY_TEXT: {
                    copyAction(activity, action, campaignPayload.campaignId);
                    break;
                }
                case CONDITION_ACTION: {
                    conditionAction(activity, view, action, campaignPayload);
                    break;
                }
                case CUSTOM_ACTION: {
                    customAction(action, campaignPayload);
                    break;
                }
                case USER_INPUT: {
                    userInputAction(activity, view, action, campaignPayload);
                    break;
                }
                // Types with no branch here are only logged.
                default: {
                    Logger.error(TAG + " onActionPerformed() : Not a valid action.");
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG + " onActionPerformed() : ", e);
        }
    }

    /**
     * Dismisses the in-app and notifies that it was closed
     */
    private void dismissAction(Activity activity, Action action, View view, CampaignPayload campaignPayload) {
        Logger.verbose(TAG + " dismissAction() : Will try to dismiss in-app");
        // The view is removed through the controller first, against the activity's root layout,
        // and only after that is the close reported through onInAppClosed.
        InAppController.getInstance().dismissInApp(campaignPayload, activity.getApplicationContext(), view,
                InAppController.getInstance().getRootLayout(activity));
        InAppController.getInstance().onInAppClosed(campaignPayload);
    }

    /**
     * Posts the custom action callback to the controller's handler
     */
    private void customAction(Action action, CampaignPayload campaignPayload) {
        Logger.verbose(TAG + " customAction() : will try to trigger a custom action callback");
        if (!(action instanceof CustomAction)) {
            Logger.error(TAG + " customAction() : Not a valid "
                    + "custom action. Camapaign-id: " + campaignPayload.campaignId);
            return;
        }
        final CustomAction customAction = (CustomAction)action;
        // The app's handler is read now and passed into CustomActionRunnable. The controller's
        // Handler then runs it later from its queue rather than inline, so the callback does not
        // execute within this call.
        final InAppHandler handler = InAppManager.getInstance().getHandler();
        InAppController.getInstance().handler.post(new CustomActionRunnable(this, handler, campaignPayload, customAction));
    }

    /**
     * Tries to copy the text to android clipboard
     */
    private void copyAction(Context context, Action action, String campaignId) {
        Logger.verbose(TAG + " copyAction() : will try to copy text on clipboard");
        if (!(action instanceof CopyAction)) {
            Logger.error(TAG + " copyAction() : Not a valid "
                    + "copy action. Campaign-id: " + campaignId);
            return;
        }
        CopyAction copyAction = (CopyAction)action;
        Logger.verbose(TAG + " copyAction() : Copy Action: " + copyAction);
        // Empty text aborts before the clipboard is touched; the label is passed on as given.
        if (StringUtils.isEmpty(copyAction.text)) {
            Logger.error(TAG + " copyAction() : Text to copy is empty, "
                    + "aborting action. Campaign id: " + campaignId);
            return;
        }
        MoEUtils.copyToClipboard(context, copyAction.text,
                copyAction.label);
    }

    /**
     * Tracks an event or a user attribute depending on the type of the track action
     */
    private void trackAction(Context context, Action action, String campaignId) {
        Logger.verbose(TAG + " trackAction() : Will try to track data.");
        if (!(action instanceof TrackAction)) {
            Logger.error(TAG + " trackAction() : Not a valid "
                    + "track action. Campaign-id: " + campaignId);
            return;
        }
        TrackAction trackAction = (TrackAction)action;
        // Only EVENT and USER_ATTRIBUTE are acted on; any other track type falls through the
        // switch and tracks nothing.
        switch (trackAction.trackType) {
            case EVENT: {
                trackEvent(context, trackAction, campaignId);
                break;
            }
            case USER_ATTRIBUTE: {
                trackUserAttribute(context, trackAction, campaignId);
                break;
            }
        }
    }

    /**
     * Navigates the user to a screen, a rich landing page or a deep link
     * unless the app handles the navigation itself
     */
    private void navigateAction(Activity activity, Action action, CampaignPayload campaignId) throws ClassNotFoundException {
        Logger.verbose(TAG + " navigateAction() : Will try to navigate user");
        if (!(action instanceof NavigationAction)) {
            Logger.error(TAG + " navigateAction() : Not a valid "
                    + "navigation action. Campaign-id: " + campaignId.campaignId);
            return;
        }
        NavigationAction navigationAction = (NavigationAction)action;
        Logger.verbose(TAG + " navigateAction() : Navigation Action: " + navigationAction.toString());
        if (StringUtils.isEmpty(navigationAction.url)) {
            Logger.error(TAG + " navigateAction() : Navigation "
                    + "url empty, aborting action. Campaign id: " + campaignId.campaignId);
            return;
        }
        InAppHandler handler = InAppManager.getInstance().getHandler();
        //subclasses will determine if they can handle the navigation, if they cannot the SDK will take action
        if (navigationAction.navigationType != NavigationType.RICH_LANDING) {
            // Rich landing pages skip this check and are always opened by the SDK. For the other
            // types, a true result from handleNavigation ends the action with no intent started.
            if (handler.handleNavigation(new ActionEvent(campaignId.campaignId, campaignId.campaignName,
                    navigationAction))) {
                Logger.verbose(TAG + " navigateAction() : Navigation handled by the app, SDK need not take any action");
                return;
            }
        }
        //app cannot handle the navigation, SDK take control
        Intent intent = null;
        // Each type builds a different intent. A type with no case here leaves intent null, and
        // nothing is started.
        switch (navigationAction.navigationType) {
            case SCREEN: {
                // For SCREEN the url is a fully qualified activity class name resolved with
                // Class.forName. An unknown name throws ClassNotFoundException, which this method
                // declares and performAction logs.
                intent = new Intent(activity, Class.forName(navigationAction.url));
                Bundle bundle = new Bundle();
                if (navigationAction.extras != null) {
                    for (Map.Entry<String, Object> entry : navigationAction.extras.entrySet()) {
                        // Every extra is stored as a string through String.valueOf, so an Integer
                        // 5 becomes "5" and a null value becomes "null". The bundle is attached
                        // only if it ends up with at least one entry.
                        bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    if (!bundle.isEmpty()) {
                        intent.putExtras(bundle);
                    }
                }
                break;
            }
            case RICH_LANDING: {
                intent = new Intent(activity, MoEActivity.class);
                // The page address reaches MoEActivity in the "gcm_webUrl" extra, with the extras
                // already folded into its query string.
                intent.putExtra("gcm_webUrl", buildNavigationUri(navigationAction).toString());
                break;
            }
            case DEEP_LINKING: {
                // Deep links are opened with ACTION_VIEW on the built URI, leaving the system to
                // pick a matching activity.
                intent = new Intent(Intent.ACTION_VIEW, buildNavigationUri(navigationAction));
                break;
            }
        }
        if (intent != null) {
            // If no activity resolves the intent, startActivity throws and performAction logs the
            // failure.
            activity.startActivity(intent);
        }
    }

    /**
     * Converts the action to a Uri
     * Ads query parameters according to the extras provided
     */
    private Uri buildNavigationUri(NavigationAction action) {
        Uri uri = Uri.parse(action.url);
        if (action.extras != null) {
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, Object> entry : action.extras.entrySet()) {
                // Each extra is appended as a query parameter after any already in the url, with
                // its value turned into a string; extras {id: 7}, for example, add id=7. Without
                // extras the parsed url is returned unchanged.
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * Opens the sms app with the number and body of the action
     */
    private void smsAction(Context context, Action action, String campaignId) {
        Logger.verbose(TAG + " smsAction() : will try to trigger sms intent");
        if (!(action instanceof SmsAction)) {
            Logger.error(TAG + " smsAction() : Not a valid "
                    + "sms action returning. Campaign-id: " + campaignId);
            return;
        }
        SmsAction smsAction = (SmsAction)action;
        Logger.verbose(TAG + " smsAction() : Sms Action: " + smsAction);
        // Both number and body must be present; a missing body aborts rather than opening an empty
        // message.
        if (StringUtils.isEmpty(smsAction.number) || StringUtils.isEmpty(smsAction.body)) {
            Logger.error(TAG + " smsAction() : Either number or body is null "
                    + "Campaign id: " + campaignId);
            return;
        }
        // The "smsto:" scheme with ACTION_SENDTO targets messaging apps, and the body travels in
        // the "sms_body" extra.
        Uri uri = Uri.parse("smsto:" + smsAction.number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsAction.body);
        context.startActivity(intent);
    }

    /**
     * Triggers a call to the number of the action if it is a valid phone number
     */
    private void callAction(Context context, Action action, String campaignId) {
        Logger.verbose(TAG + " callAction() : will try to trigger call intent");
        if (!(action instanceof CallAction)) {
            Logger.error(TAG + " callAction() : Not a valid "
                    + "call action. Campaign-id: " + campaignId);
            return;
        }
        CallAction callAction = (CallAction)action;
        Logger.verbose(TAG + " callAction() : Call Action: " + callAction);
        // The number must be non-empty and pass the inherited isPhoneNumberValid check before the
        // inherited triggerCall receives it.
        if (StringUtils.isEmpty(callAction.number) || !isPhoneNumberValid(callAction.number)) {
            Logger.error(TAG + " callAction() : Phone number is empty, "
                    + "aborting action. Campaign-id: " + campaignId);
            return;
        }
        triggerCall(context, callAction.number);
    }

    /**
     * Shares the text of the action
     */
    private void shareAction(Context context, Action action, String campaignId) {
        Logger.verbose(TAG + " shareAction() : will try to share text");
        if (!(action instanceof ShareAction)) {
            Logger.error(TAG + " shareAction() : Not a valid "
                    + "share action. Campaign-id: " + campaignId);
            return;
        }
        ShareAction shareAction = (ShareAction)action;
        Logger.verbose(TAG + " shareAction() : Share Action: " + shareAction);
        if (StringUtils.isEmpty(shareAction.text)) {
            Logger.error(TAG + " shareAction() : Text to share is empty, "
                    + "aborting action. Campaign id: " + campaignId);
            return;
        }
        // Non-empty text is handed to the inherited shareText.
        shareText(context, shareAction.text);
    }

    /**
     * Evaluates the conditions against the rating of the widget
     * and performs the actions of every satisfied condition
     */
    private void conditionAction(final Activity activity, final View view, final Action action, final CampaignPayload campaignId) {
        try {
            Logger.verbose(TAG + " conditionAction() : Will try to "
                    + "perform actionType based on condition.");
            if (!(action instanceof ConditionAction)) {
                Logger.error(TAG + " conditionAction() : Not a valid "
                        + "Condition actionType. Will return. Campaign-id: " + campaignId.campaignId);
                return;
            }
            ConditionAction conditionAction = (ConditionAction)action;
            Logger.verbose(TAG + " conditionAction() : Condition Action: " + conditionAction);
            // The widget's view is looked up by its widget id plus 30000, so widget 4 is found as
            // view id 30004. A missing view, or one that is not a MoERatingBar, stops the action.
            View currentView = view.findViewById(conditionAction.widgetId + 30000);
            if (currentView == null) {
                Logger.error(TAG + " userInputAction() : Did not find widget with the given id.");
                return;
            }
            if (!(currentView instanceof MoERatingBar)) {
                Logger.error(TAG + " userInputAction() : Given view is not a rating widget.");
                return;
            }
            float rating = ((MoERatingBar)currentView).getRating();
            // The rating is the only field the filters can test; a rating of 4.0, for example,
            // yields {"rating":4.0}.
            JSONObject event = new JSONObject();
            event.put("rating", rating);
            // Conditions are checked independently in list order, and every one that matches runs
            // its actions. One rating can therefore fire several conditions, or none.
            for (Condition condition : conditionAction.conditions) {
                // Each condition's filter is wrapped in an "and" group before FilterContainer
                // evaluates it against the rating object.
                FilterContainer container = new FilterContainer(wrapInAndFilter(condition.filter), event);
                if (container.evaluate()) {
                    //filter satisfied
                    for (Action conditionalAction : condition.actions) {
                        performAction(activity, view, conditionalAction, campaignId);
                    }
                }
            }
        } catch (Exception e) {
            // Failures inside this method, including JSON errors while building filters, are
            // logged here rather than reaching performAction.
            Logger.error(TAG + " conditionAction() : ", e);
        }
    }

    /**
     * Reads the rating of the widget and passes it on to the following actions
     */
    private void userInputAction(final Activity activity, final View view, final Action action, final CampaignPayload campaignId) {
        Logger.verbose(TAG + " userInputAction() : Will try to capture user input.");
        if (!(action instanceof UserInputAction)) {
            Logger.error(TAG + " userInputAction() : Not a valid "
                    + "User-Input action returning. Campaign-id:" + campaignId);
            return;
        }
        UserInputAction userInputAction = (UserInputAction)action;
        Logger.verbose(TAG + " userInputAction() : User Input Action: " + userInputAction);
        // Only RATING input is handled; other input types do nothing.
        switch (userInputAction.inputType) {
            case RATING: {
                // The same widget id plus 30000 lookup as in conditionAction, with the same
                // rating-widget requirement.
                View currentView = view.findViewById(userInputAction.widgetId + 30000);
                if (currentView == null) {
                    Logger.error(TAG + " userInputAction() : Did not find widget with the given id.");
                    return;
                }
                if (!(currentView instanceof MoERatingBar)) {
                    Logger.error(TAG + " userInputAction() : Given view is not a rating widget.");
                    return;
                }
                float currentRating = ((MoERatingBar)currentView).getRating();
                // Follow-up TRACK_DATA actions get the rating injected instead of being
                // dispatched; all other follow-ups go back through performAction in list order.
                for (Action follwingAction : userInputAction.actions) {
                    if (follwingAction.type == ActionType.TRACK_DATA) {
                        TrackAction trackAction = (TrackAction)follwingAction;
                        switch (trackAction.trackType) {
                            case EVENT: {
                                if (trackAction.attributes == null) {
                                    trackAction.attributes = new HashMap<String, Object>();
                                }
                                // The rating is written into the action's own attributes map,
                                // created when null, and then tracked with the event. The map
                                // keeps this entry after the call.
                                trackAction.attributes.put("rating", currentRating);
                                trackEvent(activity, trackAction, campaignId.campaignId);
                                break;
                            }
                            case USER_ATTRIBUTE: {
                                // For a user attribute, the rating becomes the value under the
                                // trimmed name; the action's own value is not used here.
                                MoEHelper.getInstance(activity).setUserAttribute(trackAction.name.trim(), currentRating);
                                break;
                            }
                        }
                    } else {
                        performAction(activity, view, follwingAction, campaignId);
                    }
                }
                break;
            }
        }
    }

    /**
     * Wraps all the filters in an "and" operator
     */
    private JSONObject wrapInAndFilter(JSONObject data) throws JSONException {
        // Produces {"filter_operator":"and","filters":[data]}, so a single filter is evaluated as
        // a one-member "and" group.
        JSONObject andFilter = new JSONObject();
        andFilter.put("filter_operator", ("and"));
        JSONArray array = new JSONArray();
        array.put(data);
        andFilter.put("filters", array);
        return andFilter;
    }

    /**
     * Tracks the user attribute of the track action
     */

    private void trackUserAttribute(Context context, TrackAction trackAction, String campaignId) {
        Logger.verbose(TAG + " trackUserAttribute() : Will try to track user attribute");
        // The name is trimmed both for the empty check and for storage, so " plan " is stored as
        // "plan" and a name of only spaces aborts.
        if (StringUtils.isEmpty(trackAction.name.trim())) {
            Logger.error(TAG + " trackUserAttribute() : "
                    + "Cannot track user attribute with empty name. Campaign id: " + campaignId);
            return;
        }
        MoEHelper.getInstance(context).setUserAttribute(trackAction.name.trim(), trackAction.value);
    }

    /**
     * Tracks the event of the track action along with its attributes
     */
    private void trackEvent(Context context, TrackAction trackAction, String campaignId) {
        Logger.verbose(TAG + " trackEvent() : Will try to track event");
        // The same trimming applies to event names, so a name of only spaces tracks nothing.
        if (StringUtils.isEmpty(trackAction.name.trim())) {
            Logger.error(TAG + " trackEvent() : Event name is empty "
                    + "cannot track event. Campaign id: " + campaignId);
            return;
        }
        // Attributes are copied one by one into a fresh EventAttributes; with no attributes the
        // event is tracked with an empty set.
        EventAttributes properties = new EventAttributes();
        if (trackAction.attributes != null) {
            for (Map.Entry<String, Object> entry : trackAction.attributes.entrySet()) {
                properties.addAttribute(entry.getKey(), entry.getValue());
            }
        }
        MoEHelper.getInstance(context).trackEvent(trackAction.name.trim(), properties);
    }
}
