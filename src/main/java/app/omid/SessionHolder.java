package app.omid;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The list is final but mutable; all callers share this one instance.
 */
public class SessionHolder {
    public final List<SessionEntry> sessions = new ArrayList<SessionEntry>();

    static {
        // The compiled pattern is not kept.
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }
}
