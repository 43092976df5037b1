/*
 * Runnable that runs a DeviceInfo's blocking advertising id fetch against that DeviceInfo's own
 * context.
 */
package device.info;

class AdIdRunner implements Runnable {

    private final DeviceInfo deviceInfo;

    AdIdRunner(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        deviceInfo.fetchAdIdInfo(deviceInfo.context);
    }
}
