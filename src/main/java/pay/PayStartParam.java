package pay;

/**
 * Where a pay page is opened from: referFrom names the place in the app, aidFrom the campaign or
 * popup; both are reported with the order.
 */
public class PayStartParam {
    public final String referFrom;
    public final String aidFrom;

    public PayStartParam(String referFrom, String aidFrom) {
        this.referFrom = referFrom;
        this.aidFrom = aidFrom;
    }
}
