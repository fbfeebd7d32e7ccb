package report;

/**
 * Hears about each play start besides the analytics event (registered in
 * playstate.ReportRegistry): what plays, from where and how.
 */
public interface PlayReportCallback {

    void onPlayStart(PlayStartData data);

    /** One play start's fields, as the play-start report fills them. */
    class PlayStartData {
        /** The report session of this open. */
        public String playId;
        /** "native", "bxbb", "web_sniff" or the cloud file's play type. */
        public String playType;
        public String playUrl;
        public String gcid;
        /** The gcid of the rendition that plays (cloud play). */
        public String playGcid;
        public String taskType;
        public String fileName;
        public String mediaName;
        /** Screen size as "long*short" in pixels. */
        public String screenSize;
        /** "first", or "change_resolution" for a resolution switch. */
        public String startType;
        /** Whether the cloud file is in the user's collection. */
        public boolean collected;
    }
}
