/*
 * Report thresholds with defaults: intervals of 10 to 300 seconds and a 100 MiB minimum.
 */
package pan.speedlimit;

public class ReportStrategy {

    public long minIntervalSeconds = 10;

    public long maxIntervalSeconds = 5 * 60;

    public long minBytes = 100 * 1024 * 1024;
}
