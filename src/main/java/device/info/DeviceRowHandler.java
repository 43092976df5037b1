/*
 * Copies the first devices row found for this device into the DeviceManager's fields and marks it
 * registered; with no rows nothing changes.
 */
package device.info;

import android.database.Cursor;
import android.text.TextUtils;

import app.database.statement.QueryCallback;

class DeviceRowHandler extends QueryCallback {

    private final DeviceManager owner;

    DeviceRowHandler(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Cursor cursor) {
        if (cursor.getCount() >= 1 && cursor.moveToFirst()) {
            owner.registered = true;
            // Indices follow the SELECT column order in loadDeviceRow.
            owner.savedOsVersion = cursor.getString(0);
            owner.registrationDate = cursor.getString(1);
            owner.savedVersionCode = cursor.getInt(2);
            owner.savedVersionName = cursor.getString(3);
            owner.token = cursor.getString(4);
            String uid = cursor.getString(5);
            String uname = cursor.getString(6);
            String utype = cursor.getString(7);
            owner.adId = cursor.getString(8);
            // Null user columns become the defaults through setUserDefaults; an empty uid survives
            // that and is then replaced by "NA".
            owner.setUserDefaults(uid, uname, utype);
            if(TextUtils.isEmpty(owner.userId)) owner.userId = "NA";
        }
    }
}
