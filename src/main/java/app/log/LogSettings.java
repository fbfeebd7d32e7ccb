/*
 * Holds a log file prefix and directory; an empty dir makes XlogHelper.getLogDir use its default.
 */
package app.log;

public final class LogSettings {
    public final String prefix;
    public final String dir;
    public boolean enabled;

    public LogSettings(String prefix, String dir) {
        super();
        this.enabled = true;
        this.prefix = prefix;
        this.dir = dir;
    }
}
