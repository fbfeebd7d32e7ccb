package report;

/**
 * The statistics session: its id, when the last page was left, and how long the app may stay in
 * the background before the next page starts a new session.
 */
public class ConfigConstants {
    public static volatile String sessionId;
    /** 0 while no pause is pending. */
    public static volatile long lastPauseTime;
    public static long sessionTimeout = 30000L;
}
