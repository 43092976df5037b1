/*
 * Signs in through DataManager.loginWithType against a ContentServer started inside the test, with
 * ApiConfig's server URL pointed at it. The test then polls the main looper until the listener
 * gets a result and checks the stored user. The other two tests call
 * IxtaniaLoginOperation.parseResponse directly on hand-built ContentRequest replies. Each of those
 * replies must end in a NetworkCheck: a user id of "0", a 401 result code, and text that is not
 * JSON.
 */
package com.ixtania.myplay.activity.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Sign-in through DataManager against the content server, and the parse of refused or broken replies. */
@RunWith(RobolectricTestRunner.class)
public class IxtaniaLoginOperationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInStoresTheUserAndReachesTheListener() throws Exception {
        // Stopped in the finally block, so a failed assertion does not leave the server running
        // for later tests.
        ContentServer server = ContentServer.start();
        try {
            ApiConfig.getInstance(context).setServerUrl(server.getBaseUrl());
            // One-slot array so the anonymous listener can hand out its result. Only onSuccess
            // writes it, so a failure leaves it null and the wait runs to its limit.
            final Map<String, Object>[] result = new Map[1];
            Map<String, Object> params = new HashMap<>();
            params.put("email", "asha@example.org");
            params.put("password", "secret");
            DataManager.getInstance(context).loginWithType(new ResponseListener() {
                public void onStart(int requestId) {
                }

                public void onSuccess(int requestId, Map<String, Object> responseObjects) {
                    result[0] = responseObjects;
                }

                public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
                }
            }, params, IxtaniaLoginType.myplay_login);
            // The sign-in completes asynchronously. Each pass idles the main looper for any posted
            // callback and then sleeps 10 ms, for up to 1000 passes, roughly 10 seconds.
            for (int i = 0; i < 1000 && result[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The success map reports a real user, and its partner_user_id matches what the
            // preferences now store.
            assertEquals(true, result[0].get("real_user"));
            AppPreferences prefs = DataManager.getInstance(context).getUserPrefs();
            assertTrue(prefs.isUserLoggedIn());
            assertEquals(result[0].get("partner_user_id"), prefs.getPartnerUserId());
        } finally {
            server.stop();
        }
    }

    /** A sign-in reply whose user id is "0" ends in an error and signs nobody in. */
    @Test
    public void replyWithUserIdZeroSignsNobodyIn() throws Exception {
        AppPreferences prefs = DataManager.getInstance(context).getUserPrefs();
        // Logged out first, so the final check shows that the parse did not log the user in.
        prefs.setLoggedIn(false);
        ContentRequest reply = new ContentRequest();
        reply.responseBody = "{\"result\":{\"code\":200,\"data\":{\"user_id\":\"0\"}}}";
        try {
            new IxtaniaLoginOperation(context, new HashMap<String, Object>(), IxtaniaLoginType.silent_login, false)
                    .parseResponse(reply);
            // Reached only if parseResponse returns normally, and then the test fails.
            assertFalse(true);
        } catch (NetworkCheck expected) {
        }
        assertFalse(prefs.isUserLoggedIn());
    }

    @Test
    public void refusedOrBrokenRepliesEndInErrors() throws Exception {
        IxtaniaLoginOperation login = new IxtaniaLoginOperation(context, new HashMap<String, Object>(),
                IxtaniaLoginType.myplay_login, false);
        // Each body must throw NetworkCheck; if one does not, that body becomes the failure
        // message.
        for (String body : new String[] {"{\"result\":{\"code\":401,\"message\":\"wrong password\"}}", "not json"}) {
            ContentRequest reply = new ContentRequest();
            reply.responseBody = body;
            try {
                login.parseResponse(reply);
                assertFalse(body, true);
            } catch (NetworkCheck expected) {
            }
        }
    }
}
