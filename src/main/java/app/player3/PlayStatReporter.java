/*
 * Builds "android_play" analytics events for four moments: the play function panel being shown, a
 * speed change, play start and play end. Each one goes to the analytics stat service. Every method
 * takes the same path: it chains key/value pairs onto a StatEvent and sends its id and extra data.
 * When StatReporter.listener is set, it also copies the event into that sink, labelled by its
 * attribute1 value. Only reportPlayEnd merges caller-supplied params, and it returns the resulting
 * map to the caller.
 */
package app.player3;

import analytics.Analytics;
import app.cloud.stats.StatReporter;
import app.player5.PlayReport;
import com.solvetia.mobile.homepage.report.StatEvent;
import app.dialog3.EventLogPanel;

import java.util.HashMap;
import java.util.Map;

public class PlayStatReporter implements PlayReport {

    @Override
    public void reportShow() {
        // attribute1 tells this event apart from the others that share the "android_play" id.
        StatEvent statEvent = StatEvent
                .build("android_play")
                .addString("attribute1", "play_func_show");
        Analytics.getStatService().event(statEvent.mEventId, statEvent.getExtraData());
        // The sink is read once into a local so that the null check and the call use the same
        // instance. Any registered sink must be an EventLogPanel, or the cast throws
        // ClassCastException.
        StatReporter.EventSink eventSink = StatReporter.listener;
        if (eventSink != null) {
            String eventId = statEvent.mEventId;
            // If attribute1 is missing, the sink gets an empty string instead of null.
            String attribute1 = statEvent.getExtraData().get("attribute1");
            HashMap<String, String> extraData = statEvent.getExtraData();
            ((EventLogPanel) eventSink).addEvent(eventId, attribute1 == null ? "" : attribute1, extraData);
        }
    }

    @Override
    public void reportSpeedChange(String speed) {
        StatEvent statEvent = StatEvent
                .build("android_play")
                .addString("attribute1", "play_func_click")
                .add("click_id", "speed")
                .add("area_id", "play_func")
                .add("referfrom", "int_an_shoulei_hytq_play_speed");
        // The caller's speed value is added last, on top of the fixed click fields.
        statEvent = statEvent.add("speed", speed);

        Analytics.getStatService().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.EventSink eventSink = StatReporter.listener;
        if (eventSink != null) {
            String eventId = statEvent.mEventId;
            String attribute1 = statEvent.getExtraData().get("attribute1");
            HashMap<String, String> extraData = statEvent.getExtraData();
            ((EventLogPanel) eventSink).addEvent(eventId, attribute1 == null ? "" : attribute1, extraData);
        }
    }

    @Override
    public void reportPlayStart(PlayReportBuilder play) {
        // Each builder field is copied into the event under its own key. play_sessionid is also
        // sent by reportPlayEnd, so start and end events share that key.
        StatEvent statEvent = StatEvent.build("android_play")
                .addString("attribute1", "play_all_start")
                .add("play_type", play.playType)
                .add("play_start_type", play.playStartType)
                .add("is_transcode", play.isTranscode)
                .add("gcid", play.gcid)
                .add("gcid_transcode", play.gcidTranscode)
                .add("screen", play.screen)
                .add("video_resolution", play.videoResolution)
                .add("task_type", play.taskType)
                .add("play_sessionid", play.playSessionId)
                .add("file_name", play.fileName)
                .add("file_url", play.fileUrl);
        Analytics.getStatService().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.EventSink eventSink = StatReporter.listener;
        if (eventSink != null) {
            String eventId = statEvent.mEventId;
            String attribute1 = statEvent.getExtraData().get("attribute1");
            HashMap<String, String> extraData = statEvent.getExtraData();
            ((EventLogPanel) eventSink).addEvent(eventId, attribute1 == null ? "" : attribute1, extraData);
        }
    }

    @Override
    public Map<String, String> reportPlayEnd(PlayEndReport report, Map<String, String> params) {
        // Play-end fields mirror those of reportPlayStart, plus error_code, from, end_type and
        // first_render_duration.
        StatEvent statEvent = StatEvent.build("android_play")
                .addString("attribute1", "play_player_end")
                .add("play_type", report.playType)
                .add("play_start_type", report.playStartType)
                .add("is_transcode", report.isTranscode)
                .add("gcid", report.gcid)
                .add("gcid_transcode", report.gcidTranscode)
                .add("screen", report.screen)
                .add("video_resolution", report.videoResolution)
                .add("task_type", report.taskType)
                .add("error_code", report.errorCode)
                .add("from", report.from)
                .add("end_type", report.endType)
                .add("play_sessionid", report.playSessionId)
                .add("first_render_duration", report.firstRenderDuration)
                .add("form", report.from)
                .add("end_type", "2".equals(report.endType) ? "error" : "normal")
                .add("file_name", report.fileName)
                .add("file_url", report.fileUrl);
        // Null or empty params are skipped; otherwise addAll merges them in after all the fixed
        // fields.
        boolean isStatDataEmpty = params == null || params.isEmpty();
        if (!isStatDataEmpty) {
            statEvent.addAll(params);
        }
        // Sending happens only after the params merge, so the merged values are part of the
        // reported data.
        Analytics.getStatService().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.EventSink eventSink = StatReporter.listener;
        if (eventSink != null) {
            String eventId = statEvent.mEventId;
            String attribute1 = statEvent.getExtraData().get("attribute1");
            HashMap<String, String> extraData = statEvent.getExtraData();
            ((EventLogPanel) eventSink).addEvent(eventId, attribute1 == null ? "" : attribute1, extraData);
        }

        // Returns the event's extra data, including any merged params, so the caller can see the
        // values that were reported.
        return statEvent.getExtraData();
    }
}
