package analytics2;

import eventlog.EventLog;
import eventlog.EventLogWriter;
import eventreport.EventReporter;

public class EventLogger {
    public static EventLog logger;

    /**
     * Created on the first call and reused on every later call.
     */
    public static EventLog getLogger() {
        if (logger == null) {
            logger = new EventLog(new EventLogWriter());
        }
        return logger;
    }

    public static void onEvent(String str) {
        EventReporter.getInstance().report("3", str, null);
    }
}
