package result;

import java.util.ArrayList;
import java.util.List;

/** Keeps reported results, each a key and its value, in the order they came. */
public class ResultReporter {
    public final List<String[]> reports = new ArrayList<>();

    /** Runs as a task: keeps one result. */
    public static void report(ResultReporter reporter, String key, String value) {
        synchronized (reporter.reports) {
            reporter.reports.add(new String[] {key, value});
        }
    }
}
