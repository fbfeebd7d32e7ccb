package analytics;

/**
 * When the kept events are uploaded: after uploadInterval, or as soon as uploadBatchSize of them
 * wait; uploads stop after maxFailureCount failures in a row; events older than eventExpireTime
 * are dropped.
 */
public class EventConfig {
    public final long uploadInterval;
    public final int uploadBatchSize;
    public final int maxFailureCount;
    public final long eventExpireTime;
    public final boolean compressed;
    public final boolean wifiOnly;

    public EventConfig(EventConfigBuilder builder) {
        uploadInterval = builder.uploadIntervalMillis;
        uploadBatchSize = builder.uploadBatchSize;
        maxFailureCount = builder.maxRetryCount;
        eventExpireTime = builder.maxRecordExpireMillis;
        compressed = builder.compressed;
        wifiOnly = builder.wifiOnly;
    }
}
