/*
 * Nests the PushType enum, which holds four constants and nothing else.
 */
package cloud.welsalia.sdk.sync.model;

public class ConnectPushRequest {

    public enum PushType {
        FCM,
        APNS,
        MI,
        UMENG
    }
}
