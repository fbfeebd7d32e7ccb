/*
 * Lazily builds one shared EventConfig on first use and passes named events to EventReporter with
 * the fixed first argument "3".
 */
package analytics2;

import analytics.EventConfig;
import analytics.EventConfigBuilder;
import report.EventReporter;

public class EventLogger {
    public static EventConfig config;

    public static EventConfig getLogger() {
        if (config == null) {
            config = new EventConfig(new EventConfigBuilder());
        }
        return config;
    }

    public static void onEvent(String str) {
        EventReporter.getInstance().report("3", str, null);
    }
}
