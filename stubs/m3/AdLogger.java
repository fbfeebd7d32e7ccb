// Stand-in for the ad measurement SDK's log settings (OM SDK), which no registry serves.
package m3;

public final class AdLogger {
    /** The level from which the SDK logs; read before it logs. */
    public static int logLevel;

    private AdLogger() {
    }
}
