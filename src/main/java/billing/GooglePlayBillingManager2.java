package billing;

/**
 * The app's side of the Google Play payments that BillingBinder starts through the account SDK:
 * it keeps whether one is running and the order id of the last one that went through. The SDK's
 * own manager (cloud.welsalia.sdk.act.google.GooglePlayBillingManager) talks to Play and has the
 * purchase verified by the pay server before it counts.
 */
public final class GooglePlayBillingManager2 {
    public static final class Holder {
        public static final GooglePlayBillingManager2 INSTANCE = new GooglePlayBillingManager2();

        private Holder() {
        }
    }

    public volatile boolean paying;
    public volatile String lastOrderId = "";

    private GooglePlayBillingManager2() {
    }
}
