package app.cytebex;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's statistics: each call becomes one event that report.EventReporter keeps for upload.
 * offset is the play position (ms) at which the current consumption began.
 */
public class EventReporter {
    public static int offset;

    /** A player action (mute, rotate, retry ...) with its parameters. */
    public static void report(Map<String, String> params, String action) {
        Map<String, String> data = params == null ? new HashMap<>() : new HashMap<>(params);
        report.EventReporter.getInstance().report("3", action, data);
    }

    /** A play that starts: the source type (local or web), where it starts from, and the URL. */
    public static void report(String type, String from, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("play_type", type);
        data.put("from", from);
        data.put("url", url);
        report.EventReporter.getInstance().report("3", "player_play", data);
    }

    public static void reportPlay(String type, String from, String url) {
        report(type, from, url);
    }

    /** A click in the play lists: the item's type and what was clicked. */
    public static void reportClick(String type, String clickId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("clickid", clickId);
        report.EventReporter.getInstance().report("3", "player_click", data);
    }
}
