/*
 * Nests the EventType enum, with two constants, NOTIFICATION and MESSAGE.
 */
package cloud.welsalia.sdk.sync.model;

public class SendMessageRequest {

    public enum EventType {
        NOTIFICATION,
        MESSAGE
    }
}
