package device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network state of the device like connection type, network generation and carrier
 */
final class NetworkState {
    /**
     * Values reported as nwk, nwk_bnd and nwk_crr.
     */
    private final String gen2Label = "2G";
    private final String gen3Label = "3G";
    private final String gen4Label = "4G";
    private final String wifiLabel = "wifi";
    private final String mobileDataLabel = "mobile_data";
    private final String unknownLabel = "NA";
    private final String noSimLabel = "NO_SIM";
    private Context context;

    NetworkState(Context con) {
        context = con;
    }

    /**
     * Check if sim card is available
     */
    private boolean isSimReady() {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than absent counts as ready, including locked or unknown SIM states.
        return null != telephonyManager
                && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Get the mobile network generation like 2G, 3G or 4G
     */
    final String getNetworkGeneration() {
        int networkType;
        if (isSimReady()) {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            networkType = telephonyManager.getNetworkType();
            // Types not listed, including unknown and newer ones, report "NA". A missing SIM
            // reports "NO_SIM" instead.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return gen4Label;

                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return gen3Label;

                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return gen2Label;

                default:
                    return unknownLabel;
            }
        } else {
            return noSimLabel;
        }
    }

    /**
     * Get the carrier name in a format as: carrier-name-mcc-mnc.
     * Without an operator code the format is carrier-name followed by NANA,
     * without a telephony service it is NANANA and without a sim it is NO_SIM
     */
    final String getCarrierName() {
        String carrier;
        if (isSimReady()) {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            if(null != manager) {
                if (manager.getNetworkOperatorName() != null) {
                    carrier = manager.getNetworkOperatorName();
                } else {
                    carrier = "NA";
                }

                String carrierId = manager.getNetworkOperator();
                // The first three digits become the MCC and the rest the MNC. For example name
                // "Carrier" with "12345" gives "Carrier-123-45", and exactly three digits leave an
                // empty MNC.
                if (!TextUtils.isEmpty(carrierId) && carrierId.length() >= 3) {
                    return carrier + "-" + carrierId.substring(0, 3) + "-"
                            + carrierId.substring(3);
                }

                // No separator is added, for example "CarrierNANA".
                return carrier + "NANA";
            }

            return "NANANA";
        } else {
            return noSimLabel;
        }
    }

    /**
     * Get the connection type, whether the device is connected to
     * wifi, data or no data
     */
    final String getConnectionType() {
        // WiMAX is reported as wifi. Ethernet, bluetooth and other types report "NA", as does
        // having no active network.
        String connectionType;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            // Needs the ACCESS_NETWORK_STATE permission.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (null == networkInfo) {
                connectionType = unknownLabel;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                connectionType = wifiLabel;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                connectionType = mobileDataLabel;
            } else {
                // if we don't know the network data type, don't report it
                connectionType = unknownLabel;
            }
        } else {
            connectionType = unknownLabel;
        }

        return connectionType;
    }
}
