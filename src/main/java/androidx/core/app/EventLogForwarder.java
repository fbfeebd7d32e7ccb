package androidx.core.app;

import java.util.Map;

import com.wellenix.common.widget.BaseRecyclerAdapter;

import app.dialog3.EventLogPanel;
import app.util2.MainHandler;

/**
 * The app's stat forwarding that a shrinker moved here: shows the event at the top of the stat
 * monitor panel, on the main thread.
 */
public final class EventLogForwarder {
    private EventLogForwarder() {
    }

    @SuppressWarnings("unchecked")
    public static void forward(EventLogPanel panel, String eventId, String attribute, Map<String, String> extraData) {
        EventLogPanel.EventEntry entry = new EventLogPanel.EventEntry(eventId, attribute, extraData);
        MainHandler.post(() -> {
            panel.events.addFirst(entry);
            // The adapter lists the panel's own events, newest first; a section counts its items
            // when it is added, so the list is added again.
            if (panel.adapter != null) {
                panel.adapter.sections.clear();
                panel.adapter.addSection(new BaseRecyclerAdapter.ListSection<>(panel.events), true);
            }
        });
    }
}
