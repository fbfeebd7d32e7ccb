package playstate;

import report.PlayReportCallback;

/** The listener, if any, that hears about each play start besides the analytics event. */
public final class ReportRegistry {

    public static PlayReportCallback callback;

    private ReportRegistry() {
    }
}
