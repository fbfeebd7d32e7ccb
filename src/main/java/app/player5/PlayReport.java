package app.player5;

import java.util.Map;

/**
 * Reports what the player does: the play functions shown, a speed change, the start and the end
 * of each play.
 */
public interface PlayReport {

    void reportShow();

    void reportSpeedChange(String speed);

    void reportPlayStart(PlayReportBuilder play);

    /** Returns the fields that were reported, the given params among them. */
    Map<String, String> reportPlayEnd(PlayEndReport report, Map<String, String> params);

    /** The fields of a play start. */
    class PlayReportBuilder {
        public String playType;
        public String playStartType;
        public String isTranscode;
        public String gcid;
        public String gcidTranscode;
        public String screen;
        public String videoResolution;
        public String taskType;
        public String playSessionId;
        public String fileName;
        public String fileUrl;
    }

    /** The fields of a play end: the start's, and how and after what it ended. */
    class PlayEndReport extends PlayReportBuilder {
        public String playTypeDetail;
        public String errorCode;
        public String from;
        public String endType;
        public long firstRenderDuration;
        public long prepareCost;
        public boolean flagged;
    }
}
