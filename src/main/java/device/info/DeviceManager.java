/*
 * Keeps one device's registration with the backend and its local devices row in step. The
 * constructor loads any saved row through DeviceRowHandler, then starts an advertising id lookup
 * if none was stored. registerOrUpdate, updateToken and setUserInfo queue POST requests built as
 * JSON; on success deliverSuccess either inserts the device row after the first registration or
 * persists the specific change named by the request type. The advertising id can arrive before or
 * after registration, so both onAdIdReady and the registration path write it and notify the public
 * listener.
 */
package device.info;

import static app.json.JsonUtils.putInt;
import static app.json.JsonUtils.putLong;
import static app.json.JsonUtils.putString;

import android.content.Context;
import android.text.TextUtils;

import app.database.Database;
import app.database.statement.InsertStatement;
import app.database.statement.UpdateStatement;
import app.errors.ErrorHandler;
import app.json.JsonUtils.TimeUtils;
import app.network.RequestException;
import app.network.RequestListener;
import app.network.RequestQueue;
import app.network.ResponseProcessor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles everything related to the device. Like saving devices, sending device info updates
 * and managing users
 */
public final class DeviceManager implements RequestListener, DeviceInfo.AdIdCallback {
    /**
     * Fallback user values used whenever setUserDefaults receives null; setUserInfo also treats
     * DEFAULT_USER_ID as no real user.
     */
    private final static String DEFAULT_USER_ID = "HA-1234";
    private final static String DEFAULT_USER_NAME = "HA-GUEST";
    private final static String DEFAULT_USER_TYPE = "HA-AUTO";
    /**
     * Request type codes sent as "type"; the same code comes back in DeviceResponse to pick what
     * saveUpdate persists. A null type marks the first registration.
     */
    private final static String REQ_TYPE_OS = "1";
    private final static String REQ_TYPE_APP = "2";
    private final static String REQ_TYPE_USER = "3";
    private final static String REQ_TYPE_TOKEN = "4";
    String userId;

    private DeviceInfo deviceInfo;
    private AppInfo appInfo;
    private NetworkState networkInfo;
    private RequestQueue requestQueue;
    private String userName;
    private String userType;

    /**
     * Set by DeviceRowHandler when a saved row exists, or by registerDevice after a successful
     * insert; it decides between registering and updating.
     */
    boolean registered = false;
    /**
     * The saved fields hold the values last persisted in the row and are compared with the current
     * ones by registerOrUpdate.
     */
    String savedOsVersion;
    String registrationDate;
    int savedVersionCode;
    String savedVersionName;
    String token;
    String adId;
    private WeakReference<AdIdListener> adIdListenerRef;

    public DeviceManager(Context context, String appVersionId, String bizId, String affId, String baseUrl) {
        appInfo = new AppInfo(context, appVersionId, bizId, affId, baseUrl);
        deviceInfo = new DeviceInfo(context, this);
        networkInfo = new NetworkState(context);
        requestQueue = new RequestQueue(context);
        token = null;

        setUserDefaults(DEFAULT_USER_ID, DEFAULT_USER_NAME, DEFAULT_USER_TYPE);
        // Runs after setUserDefaults so that row values, when the handler applies them, replace
        // the defaults rather than being overwritten by them.
        loadDeviceRow();
        if(adId == null) {
            try {
                // An exception here only means no advertising id source exists; the id then stays
                // null and is left out of the insert and the parameter map.
                deviceInfo.startAdIdLookup();

            } catch (Exception e) {
                // no advertising id source on this device
            }
        }
    }

    /**
     * Synchronized with onAdIdReady, so an id arriving around the insert is either written in the
     * row here or, once registered is true, written by updateAdIdInDb. registered turns true only
     * when the insert returns a positive value.
     */
    private synchronized void registerDevice() {
        InsertStatement insertRequest = new InsertStatement("devices");
        insertRequest.put("did", deviceInfo.getAndroidId());
        insertRequest.put("osv", deviceInfo.getOsVersion());
        insertRequest.put("vc", appInfo.getVersionCode());
        insertRequest.put("vn", appInfo.getVersionName());
        insertRequest.put("rdate", registrationDate);
        insertRequest.put("uid", userId);
        insertRequest.put("uname", userName);
        insertRequest.put("utype", userType);
        if(adId != null) {
            insertRequest.put("ad_id", adId);
        }

        if (Database.getInstance().insert(insertRequest) > 0) {
            registered = true;
        }
    }

    private void loadDeviceRow() {
        DeviceRowHandler handler = new DeviceRowHandler(this);
        // The column order here fixes the cursor indices DeviceRowHandler reads; change both
        // together.
        String query = "SELECT osv, rdate, vc, vn, tkn, uid, uname, utype, ad_id FROM devices WHERE did='"
                + deviceInfo.getAndroidId() + "';";
        Database.getInstance().query(query, handler);
    }

    private void notifyAdIdListener() {
        if(adIdListenerRef != null && adIdListenerRef.get() != null)
            adIdListenerRef.get().onAdIdReady(adId);
    }

    private void updateAdIdInDb() {
        UpdateStatement updateRequest = new UpdateStatement("devices", "did='" +
                deviceInfo.getAndroidId() + "'");
        updateRequest.put("ad_id", adId);
        Database.getInstance().update(updateRequest);
    }

    private void updateUserInDb() {
        UpdateStatement updateRequest = new UpdateStatement("devices", "did='" +
                deviceInfo.getAndroidId() + "'");
        updateRequest.put("uid", userId);
        updateRequest.put("uname", userName);
        updateRequest.put("utype", userType);
        Database.getInstance().update(updateRequest);
    }

    /**
     * Sends the initial registration: the request has a null type and token, which deliverSuccess
     * reads as a first registration.
     */
    private void submitDeviceJson() {
        try {
            String jsonBody = buildDeviceJson();
            requestQueue.enqueue(new DeviceRequest(this, null, jsonBody, appInfo.getBaseUrl(), null));
        } catch (RequestException e) {
            ErrorHandler.getInstance().logException(e);
        }
    }

    private String buildDeviceJson() {
        JSONObject json = new JSONObject();
        putString(json, "app_key", appInfo.getAppKey());
        putString(json, "service_id", appInfo.getServiceId());
        putString(json, "rdate", registrationDate);
        putInt(json, "vc", appInfo.getVersionCode());
        putString(json, "vn", appInfo.getVersionName());
        putString(json, "did", deviceInfo.getAndroidId());
        putString(json, "ad_id", adId);
        putString(json, "mfr", deviceInfo.getManufacturer());
        putString(json, "mdl", deviceInfo.getModel());
        putString(json, "brd", deviceInfo.getBrand());
        putString(json, "os", "ANDROID");
        putString(json, "osv", deviceInfo.getOsVersion());
        putString(json, "lang", deviceInfo.getLocale());
        putString(json, "den", deviceInfo.getDensityBucket());
        putString(json, "size", deviceInfo.getScreenSize());
        putLong(json, "ts", TimeUtils.nowInSeconds());

        return json.toString();
    }

    public void setAffId(String id) {
        appInfo.setAffId(id);
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * On an unregistered device it stamps the UTC registration date, then submits. For a
     * registered device it sends one update when the OS version or either app version value
     * differs from the saved ones, and an OS change wins. Example: saved osv "9", current "10",
     * with a new app version too, sends REQ_TYPE_OS; after saveUpdate stores the new osv, a later
     * call sends REQ_TYPE_APP. Needs savedOsVersion and savedVersionName from the loaded row.
     */
    public void registerOrUpdate() {
        if (!registered) {
            registrationDate = new TimeUtils().formatCurrentUtc();
            submitDeviceJson();
        } else {
            if (savedOsVersion.compareTo(deviceInfo.getOsVersion()) != 0
                    || savedVersionCode != appInfo.getVersionCode()
                    || savedVersionName.compareTo(appInfo.getVersionName()) != 0) {
                sendRequest(savedOsVersion.compareTo(deviceInfo.getOsVersion()) != 0
                        ? REQ_TYPE_OS : REQ_TYPE_APP, null);
            }
        }
    }

    /**
     * Parameters describing the app, device, network and user for other callers; ad_id is included
     * only once known.
     */
    public Map<String, Object> buildParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("app_key", appInfo.getAppKey());
        paramMap.put("service_id", appInfo.getServiceId());
        paramMap.put("aff_id", appInfo.getAffId());
        paramMap.put("vc", appInfo.getVersionCode());
        paramMap.put("vn", appInfo.getVersionName());
        paramMap.put("did", deviceInfo.getAndroidId());
        paramMap.put("osv", deviceInfo.getOsVersion());
        paramMap.put("nwk", networkInfo.getConnectionType());
        paramMap.put("nwk_bnd", networkInfo.getNetworkGeneration());
        paramMap.put("nwk_crr", networkInfo.getCarrierName());
        paramMap.put("uid", userId);
        paramMap.put("uname", userName);
        paramMap.put("utype", userType);
        paramMap.put("sdkv", 16);
        if(adId != null)
            paramMap.put("ad_id", adId);

        return paramMap;
    }

    /**
     * Sends only when no token is stored or tkn differs. Example: stored "abc" and tkn "abc" sends
     * nothing; the stored token changes only after the server accepts, in saveUpdate.
     */
    public void updateToken(String tkn) {
        if (TextUtils.isEmpty(token) || token.compareTo(tkn) != 0)
            sendRequest(REQ_TYPE_TOKEN, tkn);
    }

    /**
     * Runs after a successful update request and updates the in-memory copy and the row for the
     * given type. User changes are skipped because setUserInfo already wrote them with
     * updateUserInDb before sending.
     */
    private void saveUpdate(String type, String token) {
        UpdateStatement updateReq = new UpdateStatement("devices",
                "did='" + deviceInfo.getAndroidId()
                        + "'");
        if (type.equalsIgnoreCase(REQ_TYPE_OS)) {
            savedOsVersion = deviceInfo.getOsVersion();
            updateReq.put("osv", deviceInfo.getOsVersion());

        } else if (type.equalsIgnoreCase(REQ_TYPE_APP)) {
            savedVersionName = appInfo.getVersionName();
            savedVersionCode = appInfo.getVersionCode();
            updateReq.put("vc", appInfo.getVersionCode());
            updateReq.put("vn", appInfo.getVersionName());

        } else if (type.equalsIgnoreCase(REQ_TYPE_TOKEN)) {
            this.token = token;
            updateReq.put("tkn", token);
        }

        if (!type.equalsIgnoreCase(REQ_TYPE_USER)) Database.getInstance().update(updateReq);
    }

    public void setAdIdListener(AdIdListener listener) {
        adIdListenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns false only when the current user id is non-empty, not the default, and equals id
     * ignoring case; otherwise it stores the new values (nulls become defaults), writes the row,
     * then sends REQ_TYPE_USER. Example: current "HA-1234" and id "HA-1234" still counts as a new
     * user.
     */
    public boolean setUserInfo(String id, String name, String type) {
        boolean newUser = true;
        if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(DEFAULT_USER_ID)
                && userId.equalsIgnoreCase(id))
            newUser = false;

        if (newUser) {
            setUserDefaults(id, name, type);
            updateUserInDb();
            sendRequest(REQ_TYPE_USER, null);
        }

        return newUser;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * A RequestException from queueing is logged and that request is not sent.
     */
    private void sendRequest(String type, String token) {
        try {
            String requestJson = buildRequestJson(type, token);
            DeviceRequest req = new DeviceRequest(this,
                    type, requestJson, appInfo.getBaseUrl(), token);
            requestQueue.enqueue(req);
        } catch (RequestException e) {
            ErrorHandler.getInstance().logException(e);
        }
    }

    /**
     * Handles only DeviceRequest.ID; the cast relies on the processor being the DeviceResponse
     * that DeviceRequest.getProcessor creates. A null type means the registration request
     * succeeded, so the row is inserted now and the listener gets an id that was already resolved;
     * otherwise the typed change is saved.
     */
    @Override
    public void deliverSuccess(int id, ResponseProcessor response) {
        if (id == DeviceRequest.ID) {
            DeviceRequest.DeviceResponse resp = (DeviceRequest.DeviceResponse) response;
            if(resp.type == null) {
                registerDevice();
                // send the adId also after the new device has been registered
                // but only if adId was resolved before sending registration
                if(adId != null) {
                    notifyAdIdListener();
                }
            } else
                saveUpdate(resp.type, resp.token);
        }
    }

    @Override
    public void deliverError(int id, RequestException e) {

    }

    /**
     * Each null argument falls back to its default; empty strings are kept as given.
     */
    final void setUserDefaults(String id, String name, String type) {
        if(id != null) {
            this.userId = id;
        }
        else
            this.userId = DEFAULT_USER_ID;

        if(name != null) {
            this.userName = name;
        }
        else
            this.userName = DEFAULT_USER_NAME;

        if(type != null) {
            this.userType = type;
        }
        else
            this.userType = DEFAULT_USER_TYPE;
    }

    /**
     * May run on the lookup worker thread. Before registration the id is only kept in memory for
     * registerDevice and deliverSuccess to use; after it, the row is updated and the listener
     * notified.
     */
    @Override
    public synchronized void onAdIdReady(String adId) {
        this.adId = adId;
        if(registered) {
            updateAdIdInDb();
            notifyAdIdListener();
        }
    }

    /**
     * Like buildDeviceJson but prefixed by type, with uid for user requests or tkn for token
     * requests, and an update date alongside the original registration date.
     */
    private String buildRequestJson(String type, String token) {
        JSONObject json = new JSONObject();
        TimeUtils time = new TimeUtils();

        // request type config is at the top
        putString(json, "type", type);
        if(type.equalsIgnoreCase(REQ_TYPE_USER))
            putString(json, "uid", userId);
        else if(type.equalsIgnoreCase(REQ_TYPE_TOKEN))
            putString(json, "tkn", token);

        putString(json, "app_key", appInfo.getAppKey());
        putString(json, "service_id", appInfo.getServiceId());
        putString(json, "rdate", registrationDate);
        putString(json, "udate", time.formatCurrentUtc());
        putInt(json, "vc", appInfo.getVersionCode());
        putString(json, "vn", appInfo.getVersionName());
        putString(json, "did", deviceInfo.getAndroidId());
        putString(json, "ad_id", adId);
        putString(json, "mfr", deviceInfo.getManufacturer());
        putString(json, "mdl", deviceInfo.getModel());
        putString(json, "brd", deviceInfo.getBrand());
        putString(json, "os", "ANDROID");
        putString(json, "osv", deviceInfo.getOsVersion());
        putString(json, "lang", deviceInfo.getLocale());
        putString(json, "den", deviceInfo.getDensityBucket());
        putString(json, "size", deviceInfo.getScreenSize());
        putLong(json, "ts", TimeUtils.nowInSeconds());

        return json.toString();
    }
}
