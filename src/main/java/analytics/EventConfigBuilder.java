package analytics;

/**
 * The values of an EventConfig, set one by one before it is made.
 */
public class EventConfigBuilder {
    public long uploadIntervalMillis = 180000L;
    public int uploadBatchSize = 10;
    public int maxRetryCount = 3;
    public long maxRecordExpireMillis = 604800000L;
    public boolean compressed;
    public boolean wifiOnly;
}
