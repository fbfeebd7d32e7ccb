/*
 * Shows stat events reported through StatReporter as a list in a floating monitor panel. The
 * constructor makes the panel StatReporter's listener and onDestroy clears it, so callbacks reach
 * the panel only while it lives. addEvent hands each event to the main thread. Each EventEntry row
 * shows its event and attribute as colored HTML. A click opens the entry's full JSON in
 * JsonViewerActivity, and a long click passes that JSON to BrowserLauncher.copy.
 */
package app.dialog3;

import android.content.Context;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.solvetia.mobile.debug.JsonViewerActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

import app.cloud.stats.StatReporter;
import app.ui2.ToastHelper;
import app.util.BrowserLauncher;
import app.util2.MainHandler;

public class EventLogPanel extends MonitorToast implements StatReporter.StatListener {
    public static EventLogPanel current;
    /**
     * Entries kept by the panel; onClearClicked empties it together with the adapter's sections so
     * the two stay in step.
     */
    public final LinkedList<EventEntry> events = new LinkedList<>();

    public EventLogPanel(Context context) {
        super(context);
        // Assigning the static field replaces any earlier listener, so only the most recently
        // constructed panel receives stat callbacks.
        StatReporter.listener = this;
    }

    /** Shows a stat event in the panel: appended on the main thread, keeping the last 100. */
    public void addEvent(String eventId, String attribute1, Map<String, String> extraData) {
        MainHandler.post(new LogAppendTask(this, eventId, attribute1, extraData));
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new EventAdapter();
    }

    @Override
    public boolean canAttach(int type, String activityName, String windowName, IBinder token) {
        // The panel stays off JsonViewerActivity, the screen a row click opens, so it does not
        // cover the JSON being read; other windows follow the base rule.
        if (JsonViewerActivity.class.getName().equals(activityName)) {
            return false;
        }
        return super.canAttach(type, activityName, windowName, token);
    }

    @Override
    public CharSequence getTitle() {
        return "统计监视";
    }

    @Override
    public void onClearClicked() {
        // The list and the adapter's sections are cleared together and the whole view refreshed,
        // so no stale row stays visible.
        events.clear();
        adapter.sections.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestClose(boolean z) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        // The listener is dropped before teardown so StatReporter stops calling into a destroyed
        // panel.
        StatReporter.listener = null;
        super.onDestroy();
        events.clear();
        current = null;
    }

    public static class EventAdapter extends BaseRecyclerAdapter {
        @Override
        public BaseRecyclerViewHolder<?> createHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextColor(0xFF922799);
            tv.setTextSize(12);
            // Rows are single-line, so a long event or attribute is cut off here; the full data
            // stays reachable through the click handlers below.
            tv.setSingleLine(true);
            int padding = BrowserUiHelpers.dpToPx(8.0F);
            tv.setPadding(0, padding, 0, padding);
            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.view = tv;
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                @Override
                public void onBind(Object o) {
                    EventEntry item = (EventEntry) o;
                    TextView textView = (TextView) findView(0);
                    // Event and attribute go into the HTML as they are; e.g. event "login" with
                    // attribute "ok" renders as [login] [ok], both names in the same highlight
                    // color.
                    textView.setText(Html.fromHtml("[<font color='#3AB54A'>" + item.event + "</font>] [<font color='#3AB54A'>"
                            + item.attribute + "</font>]"));
                }
            };
            builder.addClickListener(0, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object o) {
                    EventEntry item = (EventEntry) o;
                    JsonViewerActivity.start(view.getContext(), "数据", item.json, true);
                }
            });
            builder.addLongClickListener(0, new BaseRecyclerViewHolder.LongClickListener() {
                @Override
                public boolean handle(BaseRecyclerViewHolder holder, View view, Object o) {
                    EventEntry item = (EventEntry) o;
                    // Long click hands the same JSON the click shows to BrowserLauncher.copy and
                    // confirms with a toast.
                    BrowserLauncher.copy(view.getContext(), item.json, "");
                    ToastHelper.showLongToast("已复制");
                    return true;
                }
            });
            return builder.build();
        }
    }

    /**
     * Snapshot of one stat event; json is serialized once at construction and is also what
     * toString returns.
     */
    public static class EventEntry {
        public final String event;
        public final String json;
        public final String attribute;

        public EventEntry(String event, String attribute, Map<String, String> data) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event", event);
                jsonObject.put("attribute", attribute);
                // A null map becomes an empty data object; any exception is swallowed, leaving
                // json with only the keys put before the failure.
                jsonObject.put("data", new JSONObject(data == null ? Collections.emptyMap() : data));
            } catch (Exception ignored) {
            }
            this.event = event;
            this.attribute = attribute;
            this.json = jsonObject.toString();
        }

        @Override
        public String toString() {
            return json;
        }
    }
}
