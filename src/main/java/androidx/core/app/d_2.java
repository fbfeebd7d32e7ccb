package androidx.core.app;

import java.util.Map;

import app.dialog3.EventLogPanel;
import app.util2.MainHandler;

/**
 * The app's stat forwarding that a shrinker moved here: shows the event at the top of the stat
 * monitor panel, on the main thread.
 */
public final class d_2 {
    private d_2() {
    }

    @SuppressWarnings("unchecked")
    public static void a(EventLogPanel panel, String eventId, String attribute, Map<String, String> extraData) {
        EventLogPanel.EventEntry entry = new EventLogPanel.EventEntry(eventId, attribute, extraData);
        MainHandler.post(() -> {
            panel.events.addFirst(entry);
            panel.adapter.items.add(0, entry);
            panel.adapter.notifyDataSetChanged();
        });
    }
}
