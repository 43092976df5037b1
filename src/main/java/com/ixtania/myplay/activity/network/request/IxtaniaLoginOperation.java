/*
 * Every login type is sent as a POST to one login URL, and the IxtaniaLoginType decides both the
 * body getPostData builds and the branch parseResponse uses to read the reply. Types other than
 * signup_login_field send method signup_login with a process name and a client_data map in which
 * each entry is wrapped as {"value": …}. The signup_login_field type ignores any server reply: its
 * parseResponse swaps in a fixed list of form field sets, and the listener constructor runs it at
 * once. Replies are read as json-simple maps, except the fixed field list, which Gson turns into
 * IxtaniaSignupData objects.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupData;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupLoginResponse;
import com.ixtania.myplay.activity.services.UserLanguagePreferenceService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AnalyticsHelper;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.analytics.AmplitudeUtils;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;
import com.ixtania.myplay.activity.util.analytics.UserProfileUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import org.json.JSONObject;

/**
 * Builds the signup_login request for one IxtaniaLoginType, posts it to the login URL and turns
 * the reply into a result map. A successful sign in or sign up also updates the stored user state
 * and analytics ids.
 */
public class IxtaniaLoginOperation extends ApiRequest {

    private Context context;
    /**
     * Holds the caller's form values keyed by field name, such as email, password or phone_number.
     * getPostData calls keySet on it for every type but signup_login_field, so it must be non-null
     * there. parseResponse checks it for null before reading.
     */
    private final Map<String, Object> params;
    private final IxtaniaLoginType loginType;
    /**
     * Rebuilt on every getPostData call. Each entry maps a field name to a {"value": …} map.
     */
    private HashMap<String, Object> clientData;
    /**
     * getPostData fills in loginId, loginMode and clientData, and parseResponse reads them. The
     * body must therefore be built before a sign in response is parsed. loginMode stays "AUTO" for
     * any type that sets nothing else.
     */
    private String loginId = null;
    private String loginMode = "AUTO";
    private boolean autoLogin = false;

    /**
     * Both constructors take these from the DataManager singleton. apiUtils supplies the hardware
     * id, and userPreferences supplies source and language and receives all login state written by
     * parseResponse.
     */
    protected DataManager dataManager;
    protected ApiConfig sessionStore;
    protected DeviceInfo apiUtils;
    protected AppPreferences userPreferences;

    /**
     * The listener is held weakly, so this operation does not keep it alive, and get() returns
     * null once it is collected. Only the listener constructor sets this field.
     */
    private WeakReference<ResponseListener> callbackRef;

    /**
     * Creates a login operation that reports to the given listener. For
     * {@link IxtaniaLoginType}.signup_login_field the sign up/log in fields
     * metadata is built and delivered right away.
     */

    public IxtaniaLoginOperation(final Context context,
                                 final Map<String, Object> params, final IxtaniaLoginType loginType,
                                 final boolean autoLogin, ResponseListener callbackListener) {
        this.context = context;
        this.params = params;
        this.loginType = loginType;
        this.autoLogin = autoLogin;
        this.dataManager = DataManager.getInstance(this.context);
        this.sessionStore = dataManager.getApiConfig();
        this.apiUtils = dataManager.getDeviceInfo();
        this.userPreferences = dataManager.getUserPrefs();
        // This must be set before the parseResponse call below, which delivers the field list
        // through it.
        callbackRef = new WeakReference<>(callbackListener);
        if (loginType == IxtaniaLoginType.signup_login_field) {
            try {
                // An empty ContentRequest is enough because the field branch overwrites
                // responseBody. The result reaches the listener through onSuccess and the return
                // value is dropped. Failures only print a stack trace, so the caller gets no
                // callback on error.
                this.parseResponse(new ContentRequest());
            } catch (NetworkCheck e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (ServerException e) {
                e.printStackTrace();
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a login operation without a response listener.
     */

    public IxtaniaLoginOperation(Context context, Map<String, Object> params,
                                 IxtaniaLoginType loginType, boolean autoLogin) {
        // Same setup as the listener constructor, but nothing is delivered at once and callbackRef
        // stays null.
        this.context = context;
        this.params = params;
        this.loginType = loginType;
        this.autoLogin = autoLogin;
        this.dataManager = DataManager.getInstance(this.context);
        this.sessionStore = dataManager.getApiConfig();
        this.apiUtils = dataManager.getDeviceInfo();
        this.userPreferences = dataManager.getUserPrefs();
    }

    @Override
    public int getRequestId() {
        // signup_login_field and forgot_password each get their own id. Every other type,
        // including sign in, sign up, OTP and PIN requests, shares the third. The field id is the
        // same one the field branch of parseResponse passes to onSuccess.
        int requestCode;
        if (loginType == IxtaniaLoginType.signup_login_field) {
            requestCode = 200450;
        } else if (loginType == IxtaniaLoginType.forgot_password) {
            requestCode = 200452;
        } else {
            requestCode = 200451;
        }
        return requestCode;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String getPostData() {
        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        // The field-list request sends only method and, when source or display language is set,
        // client_data. An empty client_data is left out of the body.
        if (loginType == IxtaniaLoginType.signup_login_field) {
            // request for the sign in, sign up and forgot password fields
            jsonMap.put("method", loginType.toString());
            clientData = new HashMap<String, Object>();
            HashMap<String, Object> clientDataMap;

            //source
            String source = userPreferences.getSourceParam();
            if (!TextUtils.isEmpty(source)) {
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", source);
                clientData.put("source", clientDataMap);
            }

            //device language
            String deviceLanguage = userPreferences.getDisplayLanguage();

            if (!TextUtils.isEmpty(deviceLanguage)) {
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", deviceLanguage);
                clientData.put("dlang", clientDataMap);
            }
            if (!clientData.isEmpty())
                jsonMap.put("client_data", clientData);
        } else {
            HashMap<String, Object> clientDataMap;
            clientData = new HashMap<String, Object>();
            Set<String> keys = params.keySet();
            // Each param becomes one client_data entry, with some keys renamed on the way. For
            // example, params {email: a@b, password: p} yield entries username and password, both
            // passed through DeviceInfo.encodeValue, and set loginId to a@b.
            for (String key : keys) {
                // loginId takes the raw, unencoded value. If both email and username are present,
                // whichever the params map yields last wins.
                if (key.equalsIgnoreCase("email") || key.equalsIgnoreCase("username"))
                    loginId = (String) params.get(key);
                Object value;
                if (key.equalsIgnoreCase("email") || key.equalsIgnoreCase("password")
                        || key.equalsIgnoreCase("phone_number") || key.equalsIgnoreCase("name")
                        || key.equalsIgnoreCase("gigya_email") || key.equalsIgnoreCase("uid")
                        || key.equalsIgnoreCase("username") || key.equalsIgnoreCase("confirm_password")) {

                    // toString is called on the value, so these keys must not map to null.
                    value = DeviceInfo.encodeValue(params.get(key).toString());
                    // email and gigya_email are sent under username. If a username param also
                    // exists, one entry replaces the other depending on iteration order.
                    if (key.equalsIgnoreCase("email") || key.equalsIgnoreCase("gigya_email")) {
                        key = "username";
                    }
                    if (key.equalsIgnoreCase("phone_number")) {
                        key = "mobile";
                    }
                } else {
                    value = params.get(key);
                }
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", value);
                // the mobile number is not sent in the client data
                if (!key.equalsIgnoreCase("mobile")) {
                    clientData.put(key, clientDataMap);
                }

                // For gigya_login, the raw login_provider value is compared ignoring case, and
                // each of the three recognised values sets its own mode. Any other provider leaves
                // loginMode as it was.
                if (loginType == IxtaniaLoginType.gigya_login && key.equalsIgnoreCase("login_provider")) {
                    if (value.toString().equalsIgnoreCase("mi_login"))
                        loginMode = "MI";
                    else if (value.toString().equalsIgnoreCase("facebook"))
                        loginMode = "FB";
                    else if (value.toString().equalsIgnoreCase("googleplus"))
                        loginMode = "GPLUS";
                }
            }
            // This runs after the loop, so for these types it overrides any mode set from
            // login_provider. gigya_login and the remaining types keep the mode they already have.
            if (loginType == IxtaniaLoginType.mobile_login)
                loginMode = "OTP";
            else if (loginType == IxtaniaLoginType.myplay_login || loginType == IxtaniaLoginType.myplay_signup || loginType == IxtaniaLoginType.myplay_signup_validation)
                loginMode = "NATIVE";
            else if (loginType == IxtaniaLoginType.silent_login)
                loginMode = "AUTO";

            //enc
            clientDataMap = new HashMap<String, Object>();
            // enc, b64, ads and hardware_id are added to every non-field request with fixed
            // values. Because they are put after the loop, a param with one of these names is
            // replaced.
            clientDataMap.put("value", 1);
            clientData.put("enc", clientDataMap);

            //b64
            clientDataMap = new HashMap<String, Object>();
            clientDataMap.put("value", 2);
            clientData.put("b64", clientDataMap);

            //ads
            clientDataMap = new HashMap<String, Object>();
            clientDataMap.put("value", "true");
            clientData.put("ads", clientDataMap);

            //hardware_id
            clientDataMap = new HashMap<String, Object>();
            clientDataMap.put("value", apiUtils.getHardwareId());
            clientData.put("hardware_id", clientDataMap);

            // Silent login sends the hardware id as username, replacing any username taken from
            // params.
            if (loginType == IxtaniaLoginType.silent_login) {
                //username
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", apiUtils.getHardwareId());
                clientData.put("username", clientDataMap);

            }

            //source
            String source = userPreferences.getSourceParam();
            if (!TextUtils.isEmpty(source)) {
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", source);
                clientData.put("source", clientDataMap);
            }

            //device language
            String deviceLanguage = userPreferences.getDisplayLanguage();
            if (!TextUtils.isEmpty(deviceLanguage)) {
                clientDataMap = new HashMap<String, Object>();
                clientDataMap.put("value", deviceLanguage);
                clientData.put("dlang", clientDataMap);
            }
            // myplay_login is sent as process signin and myplay_signup_validation as
            // signup_validation. Every other type is sent under loginType.toString().
            jsonMap.put("method", "signup_login");
            if (loginType == IxtaniaLoginType.myplay_login)
                jsonMap.put("process", "signin");
            else if (loginType == IxtaniaLoginType.myplay_signup_validation)
                jsonMap.put("process", "signup_validation");
            else
                jsonMap.put("process", loginType.toString());
            jsonMap.put("client_data", clientData);
        }
        // org.json renders the nested maps as objects, so a sign in body looks like
        // {"method":"signup_login","process":"signin","client_data":{"username":{"value":…},"enc":{"value":1},…}}.
        // Key order follows the HashMaps and is not fixed.
        JSONObject jsonObject = new JSONObject(jsonMap);
        return jsonObject.toString();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl(Context context) {
        // The URL comes from a string resource passed through UrlTemplates.resolve, so it is the
        // same for every login type.
        return UrlTemplates.resolve(context, context.getString(R.string.ixtania_login_url_new));
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest rawResponse) throws NetworkCheck,
            NetworkException, ServerException, AuthException {
        // Only loginType chooses the branch. getRequestId splits the same types for its ids.
        if (loginType == IxtaniaLoginType.signup_login_field) {

            // the fields metadata is built locally instead of being requested
            rawResponse.responseBody = "{" +
                    "  \"code\": 200," +
                    "  \"data\": [" +
                    "    {" +
                    "      \"action\": \"signin\"," +
                    "      \"method\": \"myplay_login\"," +
                    "      \"header\": \"Enter your E-mail ID and Password\"," +
                    "      \"signup_fields\": [" +
                    "        {" +
                    "          \"type\": \"string\"," +
                    "          \"name\": \"username\"," +
                    "          \"display\": \"E-mail ID\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"password\"," +
                    "          \"name\": \"password\"," +
                    "          \"display\": \"Password\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"button\"," +
                    "          \"name\": \"login\"," +
                    "          \"display\": \"LOGIN\"" +
                    "        }" +
                    "      ]" +
                    "    }," +
                    "    {" +
                    "      \"action\": \"signin\"," +
                    "      \"method\": \"mobile_login\"," +
                    "      \"header\": \"Enter your Mobile No.\"," +
                    "      \"signup_fields\": [" +
                    "        {" +
                    "          \"type\": \"number\"," +
                    "          \"name\": \"username\"," +
                    "          \"display\": \"Your Mobile No\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"button\"," +
                    "          \"name\": \"send_otp\"," +
                    "          \"display\": \"SEND OTP\"" +
                    "        }" +
                    "      ]" +
                    "    }," +
                    "    {" +
                    "      \"action\": \"signup\"," +
                    "      \"method\": \"myplay_signup\"," +
                    "      \"header\": \"Register with Ixtania\"," +
                    "      \"signup_fields\": [" +
                    "        {" +
                    "          \"type\": \"string\"," +
                    "          \"name\": \"name\"," +
                    "          \"display\": \"Name\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"email\"," +
                    "          \"name\": \"username\"," +
                    "          \"display\": \"E-mail ID\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"password\"," +
                    "          \"name\": \"password\"," +
                    "          \"display\": \"Password\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"password\"," +
                    "          \"name\": \"confirm_password\"," +
                    "          \"display\": \"Confirm Password\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"button\"," +
                    "          \"name\": \"register\"," +
                    "          \"display\": \"REGISTER\"" +
                    "        }" +
                    "      ]" +
                    "    }," +
                    "    {" +
                    "      \"action\": \"forgot_password\"," +
                    "      \"method\": \"\"," +
                    "      \"header\": \"Enter your Registered E-mail ID.\"," +
                    "      \"signup_fields\": [" +
                    "        {" +
                    "          \"type\": \"email\"," +
                    "          \"name\": \"username\"," +
                    "          \"display\": \"E-mail ID\"" +
                    "        }," +
                    "        {" +
                    "          \"type\": \"button\"," +
                    "          \"name\": \"send\"," +
                    "          \"display\": \"SEND\"" +
                    "        }" +
                    "      ]" +
                    "    }," +
                    "    {" +
                    "      \"action\": \"signup\"," +
                    "      \"method\": \"gigya_login\"," +
                    "      \"facebook_permissions\": \"email,publish_actions,publish_stream,basic_info\"," +
                    "      \"set_description\": \"gigya\"," +
                    "      \"header\": \"\"," +
                    "      \"signup_fields\": []" +
                    "    }" +
                    "  ]" +
                    "}";

            // The fixed text has five field sets: myplay_login, mobile_login, myplay_signup,
            // forgot_password and gigya_login. Each lists the inputs and button its form shows,
            // with a header and an action of signin, signup or forgot_password.
            String logTag = "IxtaniaSignupLoginOperation";
            AppLogger.log(logTag, "Successed signup_login_field.");
            List<IxtaniaSignupData> signupFields = null;
            GsonProvider gsonProvider = GsonProvider.getInstance();
            Gson gson = gsonProvider.getGson(GsonProvider.sequence);
            try {
                IxtaniaSignupLoginResponse response = gson.fromJson(
                        rawResponse.responseBody,
                        IxtaniaSignupLoginResponse.class);
                // Success needs code 200 and at least one field set. The same map is handed to the
                // listener under the field request id and then returned.
                if (response.getCode() == 200 && response.getData().size() > 0) {
                    signupFields = response.getData();
                    Map<String, Object> result = new HashMap<String, Object>();
                    result.put("response_key_object_signup_fields", signupFields);
                    callbackRef.get().onSuccess(200450, result);
                    return result;
                } else {
                    throw new NetworkCheck("No sign options retrieved from response!");
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
                throw new NetworkCheck("Error parsing the response!");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new NetworkCheck("Error parsing the response!");
            } catch (Exception e) {
                e.printStackTrace();
                throw new NetworkCheck("Error parsing the response!");
            }

        } else if (loginType == IxtaniaLoginType.forgot_password) {
            // This branch expects {"result":{"code":…,"message":…}}. json-simple reads numbers as
            // Long, so a numeric 200 and the string "200" both match through toString. Success
            // returns the localized forgotpass_msg and failure returns the server message. A
            // missing result, code or failure message ends in NetworkCheck.
            JSONParser parser = new JSONParser();
            try {
                Map<?, ?> tokenJson = (Map<?, ?>) parser.parse(rawResponse.responseBody);
                if (tokenJson.containsKey("result")) {
                    Map<?, ?> resultJson = (Map<?, ?>) tokenJson.get("result");
                    if (resultJson.containsKey("code")) {
                        String message;
                        Map<String, Object> result = new HashMap<String, Object>();
                        if (resultJson.get("code").toString().equals("200")) {
                            message = context.getString(R.string.forgotpass_msg);
                        } else if (resultJson.containsKey("message")) {
                            message = (String) resultJson.get("message");
                        } else {
                            throw new NetworkCheck();
                        }
                        result.put("message", message);
                        return result;
                    } else {
                        throw new NetworkCheck();
                    }
                } else {
                    throw new NetworkCheck();
                }
            } catch (Exception exception) {
                AppLogger.logException(exception);
                throw new NetworkCheck();
            }
        } else if (loginType == IxtaniaLoginType.generate_pin) {
            // On code 200 the message stays empty, while any other code requires a server message.
            // The code string is returned with the login type. For example,
            // {"result":{"code":400,"message":"m"}} gives code "400" and message "m".
            JSONParser parser = new JSONParser();
            try {
                Map<?, ?> tokenJson = (Map<?, ?>) parser.parse(rawResponse.responseBody);
                if (tokenJson.containsKey("result")) {
                    Map<?, ?> resultJson = (Map<?, ?>) tokenJson.get("result");
                    if (resultJson.containsKey("code")) {
                        String message = "", code = resultJson.get("code").toString();
                        Map<String, Object> result = new HashMap<String, Object>();
                        // a successful response leaves the message empty
                        if (!resultJson.get("code").toString().equals("200")) {
                            if (resultJson.containsKey("message")) {
                                message = (String) resultJson.get("message");
                            } else {
                                throw new NetworkCheck();
                            }
                        }
                        result.put("message", message);
                        result.put("response_key_object_login_type", loginType);
                        result.put("response_key_object_login_code", code);
                        return result;
                    } else {
                        throw new NetworkCheck();
                    }
                } else {
                    throw new NetworkCheck();
                }
            } catch (Exception exception) {
                AppLogger.logException(exception);
                throw new NetworkCheck();
            }
        } else if (loginType == IxtaniaLoginType.email_verification || loginType == IxtaniaLoginType.generate_otp || loginType == IxtaniaLoginType.validate_pin) {
            JSONParser parser = new JSONParser();
            try {
                Map<?, ?> tokenJson = (Map<?, ?>) parser.parse(rawResponse.responseBody);
                if (tokenJson.containsKey("result")) {
                    Map<?, ?> resultJson = (Map<?, ?>) tokenJson.get("result");
                    if (resultJson.containsKey("code")) {
                        String email = "", message = "", code = resultJson.get("code").toString();

                        Map<String, Object> result = new HashMap<String, Object>();
                        if (resultJson.get("code").toString().equals("200")) {
                            if (resultJson.containsKey("email")) {
                                email = resultJson.get("email").toString();
                            }
                        } else if (resultJson.containsKey("message")) {
                            message = (String) resultJson.get("message");
                        } else {
                            throw new NetworkCheck();
                        }
                        result.put("email", email);
                        result.put("message", message);
                        result.put("response_key_object_login_type", loginType);
                        result.put("response_key_object_login_code", code);
                        return result;
                    } else {
                        throw new NetworkCheck();
                    }
                } else {
                    throw new NetworkCheck();
                }
            } catch (Exception exception) {
                AppLogger.logException(exception);
                throw new NetworkCheck();
            }
        } else {
            // sign in / sign up response
            JSONParser parser = new JSONParser();
            try {
                // This branch turns only ParseException into a NetworkCheck. Other runtime exceptions, such
                // as a failed cast or a missing data map, reach the caller unchanged.
                Map<?, ?> tokenJson = (Map<?, ?>) parser.parse(rawResponse.responseBody);
                Map<String, Object> result = new HashMap<>();
                if (tokenJson.containsKey("result")) {
                    Map<?, ?> resultJson = (Map<?, ?>) tokenJson.get("result");
                    // Only code 200 counts as success. Any other code throws a NetworkCheck that
                    // carries the server message when there is one.
                    if (resultJson.containsKey("code") && resultJson.get("code").toString().equals("200")) {
                        // data is read as a map of strings. real_user and new_user go through
                        // Boolean.parseBoolean, so only "true", ignoring case, gives true.
                        Map<String, String> dataJson = (Map<String, String>) resultJson.get("data");
                        String newUserId = dataJson.get("user_id");
                        boolean realUser = Boolean.parseBoolean(dataJson.get("real_user"));
                        // With no new_user flag, myplay_signup and myplay_signup_validation count
                        // as new users and every other type as returning.
                        boolean newUser = dataJson.containsKey("new_user") ? Boolean.parseBoolean(dataJson.get("new_user")) :
                                (loginType == IxtaniaLoginType.myplay_signup || loginType == IxtaniaLoginType.myplay_signup_validation);
                        // The previous id is read here, before any user state is written, and is
                        // passed to sendReportEvent with the new id for real users.
                        String userId = userPreferences.getPreviousUserId();
                        // An empty or "0" id is reported and the response is treated as failed.
                        if (TextUtils.isEmpty(newUserId) || newUserId.equals("0")) {
                            AnalyticsTracker.sendSignupApiError(getUrl(context), String.valueOf(rawResponse.statusCode));
                            throw new NetworkCheck();
                        }

                        String gigyaSessionToken = dataJson.get("gigya_login_session_token");
                        String gigyaSessionSecret = dataJson.get("gigya_login_session_secret");
                        String gameToken = dataJson.get("gametoken");

                        // The three session values are stored only when all are non-empty, so a
                        // partial set leaves the earlier stored values in place.
                        if (!TextUtils.isEmpty(gigyaSessionToken) && !TextUtils.isEmpty(gigyaSessionSecret) && !TextUtils.isEmpty(gameToken)) {
                            userPreferences.setGigyaSessionToken(gigyaSessionToken);
                            userPreferences.setGigyaSessionSecret(gigyaSessionSecret);
                            userPreferences.setGameToken(gameToken);
                        }
                        if (loginType == IxtaniaLoginType.silent_login && !TextUtils.isEmpty(newUserId)) {
                            userPreferences.setSilentUserId(newUserId);
                        }
                        if (loginType == IxtaniaLoginType.gigya_login) {
                            userPreferences.setGigyaLoginFlag(true);
                        }
                        // If getPostData found no email or username, loginId falls back to
                        // gigya_email and then to phone_number with every "+" removed. For
                        // example, "+911234" becomes "911234" and is also saved as the phone
                        // number.
                        if (TextUtils.isEmpty(loginId) && params != null) {
                            if (params.containsKey("gigya_email") && params.get("gigya_email") != null && !TextUtils.isEmpty(params.get("gigya_email") + ""))
                                loginId = params.get("gigya_email") + "";
                            else if (params.containsKey("phone_number") && params.get("phone_number") != null && !TextUtils.isEmpty(params.get("phone_number") + "")) {
                                loginId = params.get("phone_number") + "";
                                loginId = loginId.replace("+", "");
                                userPreferences.setPhoneNumber(loginId);
                            }
                        }
                        // For real users, the email analytics event uses the first non-empty param
                        // in the order email, gigya_email, username, and a username counts only if
                        // it contains "@". setupAnalytics runs only in the username branch.
                        if (realUser && params != null) {

                            if (params.containsKey("email") && !TextUtils.isEmpty(params.get("email") + "")) {
                                AnalyticsHelper.logEvent(context, "email_id", (String) params.get("email"));
                            } else if (params.containsKey("gigya_email") && !TextUtils.isEmpty(params.get("gigya_email") + "")) {
                                AnalyticsHelper.logEvent(context, "email_id", (String) params.get("gigya_email"));
                            } else if (params.containsKey("username") && !TextUtils.isEmpty(params.get("username") + "")) {
                                String username = (String) params.get("username");
                                if (username != null && username.contains("@")) {
                                    AnalyticsHelper.logEvent(context, "email_id", (String) params.get("username"));
                                }
                                AnalyticsHelper.setupAnalytics(HomeActivity.instance);
                            }
                            if (params.containsKey("phone_number") && !TextUtils.isEmpty(params.get("phone_number") + "")) {
                                AnalyticsHelper.logEvent(context, "phone_number", (String) params.get("phone_number"));
                            }
                            // The stored email is loginId, whichever source set it above. The
                            // first and last names pass through DeviceInfo.decodeValue.
                            userPreferences.setUserEmail(loginId);
                            userPreferences.setFirstName(DeviceInfo.decodeValue(dataJson.get("first_name")));
                            userPreferences.setLastName(DeviceInfo.decodeValue(dataJson.get("last_name")));
                        }
                        // A real user with a loginId gets a login event tagged with loginMode and
                        // clears the awaiting-OTP flag. A user who is not real is logged as silent
                        // with mode AUTO. A real user without a loginId gets neither event.
                        if (realUser && !TextUtils.isEmpty(loginId)) {
                            AnalyticsUtil.logEvent(loginId, loginType.toString());
                            AnalyticsTracker.sendLoginEvent(newUserId, loginId, loginMode);
                            userPreferences.setAwaitingOtp(false);
                        } else if (!realUser) {
                            AnalyticsUtil.logSource(newUserId);
                            AnalyticsTracker.sendLoginEvent(newUserId, "silent", "AUTO");
                            AnalyticsHelper.logEvent(context, "ixtania_silent_id", newUserId);
                            AnalyticsHelper.logEvent(context, "login_type", "silent");
                        }
                        // These calls run for every successful reply, real or silent, so the
                        // returned id becomes the id each analytics helper reports.
                        userPreferences.setLoggedIn(true);
                        AnalyticsHelper.logEventName(context, newUserId);
                        AppsFlyerTracker.setCustomerUserId(context, newUserId);
                        AmplitudeUtils.setIxtaniaId(context, newUserId);
                        if (realUser) {
                            AnalyticsHelper.logEvent(context, "ixtania_user_id", newUserId);
                            AnalyticsHelper.logEvent(context, "login_type", "logged_in");
                            UserLanguagePreferenceService.syncLanguage(context.getApplicationContext());
                            // For real users the id must parse as a long here.
                            UserProfileUtils.setProfileLong(context, Long.parseLong(newUserId));
                            AmplitudeUtils.setRealUserId(newUserId);
                        }
                        // The session and id state is written after the analytics calls, and marks
                        // the session active for real and silent users alike.
                        userPreferences.setSessionActive(true);
                        userPreferences.setPartnerUserId(newUserId);
                        userPreferences.setUserId(newUserId);
                        userPreferences.setSessionToken(dataJson.get("session_token"));
                        userPreferences.setRealUserFlag(realUser);
                        userPreferences.setNewUserPending(false);
                        if (realUser) {
                            // Only real users send the report event, with the new id, the id read
                            // before this login and the device params.
                            dataManager.sendReportEvent(newUserId, userId, DeviceInfo.getDeviceParams(context));
                        }
                        // The result carries new_user, partner_user_id, real_user, is_mobile_login
                        // (1 for mobile_login, otherwise 0), the login type and, when set, the
                        // client data.
                        result.put("new_user", newUser);
                        result.put("partner_user_id", newUserId);
                        result.put("real_user", realUser);
                        if (loginType == IxtaniaLoginType.mobile_login)
                            result.put("is_mobile_login", 1);
                        else
                            result.put("is_mobile_login", 0);
                        // clientData is null if getPostData never ran. When it is set, this key
                        // carries the client data sent in the request, not field metadata.
                        if (clientData != null) {
                            result.put("response_key_object_signup_fields", clientData);
                        }
                        result.put("response_key_object_login_type", loginType);
                    } else if (resultJson.containsKey("message")) {
                        throw new NetworkCheck(resultJson.get("message").toString());
                    } else {
                        throw new NetworkCheck();
                    }
                } else {
                    // A reply without a result object counts as a failure.
                    throw new NetworkCheck();
                }
                return result;
            } catch (ParseException e) {
                e.printStackTrace();
                throw new NetworkCheck();
            }
        }
    }

}
