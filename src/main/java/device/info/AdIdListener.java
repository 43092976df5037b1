/*
 * Public callback that receives the advertising id once it becomes known.
 */
package device.info;

public interface AdIdListener {
    void onAdIdReady(String adId);
}
