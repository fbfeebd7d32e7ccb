package app.dialog3;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.common.widget.BaseRecyclerAdapter;

import java.util.Map;

/**
 * Appends one event, keeping at most 100, and scrolls the list to the newest one.
 */
public class LogAppendTask implements Runnable {
    public final EventLogPanel panel;
    public final String tag;
    public final String message;
    public final Map extras;

    public LogAppendTask(EventLogPanel panel, String tag, String message, Map extras) {
        this.panel = panel;
        this.tag = tag;
        this.message = message;
        this.extras = extras;
    }

    @Override
    public void run() {
        // Dropping one entry before adding keeps the size from ever exceeding 100.
        if (panel.events.size() >= 100) {
            panel.events.pop();
        }
        panel.events.add(new EventLogPanel.EventEntry(tag, message, extras));
        if (panel.adapter != null) {
            BaseRecyclerAdapter.ListSection section = new BaseRecyclerAdapter.ListSection(
                    panel.events);
            // The adapter is rebuilt with a single section holding the whole list.
            panel.adapter.sections.clear();
            panel.adapter.addSection(section, true);
        }

        if (panel.recyclerView != null) {
            // Scrolling is deferred while the view is laying out. The posted task skips the scroll
            // if layout is still running.
            if (panel.recyclerView.isComputingLayout()) {
                panel.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!panel.recyclerView.isComputingLayout()) {
                            panel.recyclerView.smoothScrollToPosition(
                                    panel.events.size() - 1);
                        }
                    }
                });

            } else {
                panel.recyclerView.smoothScrollToPosition(panel.events.size() - 1);
            }
        }

    }
}
