/*
 * Fixed option values, each holding a numeric code and two booleans; only DISABLED has enabled
 * false and only LEGACY has flag true.
 */
package app.ordering;

public class OptionFlag {
    public static final OptionFlag DEFAULT = new OptionFlag(0, true, false);
    @Deprecated
    public static final OptionFlag LEGACY = new OptionFlag(1, true, true);
    public static final OptionFlag DISABLED = new OptionFlag(2, false, false);
    public static final OptionFlag ENABLED = new OptionFlag(3, true, false);
    public static final OptionFlag FORCED = new OptionFlag(4, true, false);
    /**
     * Each constant sits at the index equal to its code, 0 through 4, so VALUES[code] finds it.
     */
    public static final OptionFlag[] VALUES = {DEFAULT, LEGACY, DISABLED, ENABLED, FORCED};

    public final int code;

    public final boolean enabled;

    public final boolean flag;

    public OptionFlag(int code, boolean enabled, boolean flag) {
        this.code = code;
        this.enabled = enabled;
        this.flag = flag;
    }
}
