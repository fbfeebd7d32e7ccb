/*
 * Fans analytics calls out to a lazily built list of trackers. The list holds one tracker that
 * writes each call to the debug log and, when its reflective construction succeeds, an
 * XLTrackerImpl that receives this manager as its ConfigData. Every public method first calls
 * ensureTrackers and then repeats the call on each tracker in list order. The first build also
 * registers common data for branch, API level and a UUID derived from the peer id.
 */
package app.tracker;

import android.content.Context;
import android.os.Build;

import app.context.AppContext;
import app.log2.XLContext;
import app.util.AppLogger;
import app.util.BuildInfo;

import com.wellenix.trace.XLTrackerImpl;

import tracker.ConfigData;
import tracker.Tracker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class TrackerManager implements Tracker, ConfigData {
  /**
   * Volatile so the double-checked build in ensureTrackers publishes the finished list; it is
   * written once and never cleared.
   */
  public volatile List<Tracker> trackers;

  // Lazily builds the tracker list: a logging tracker plus an XLTrackerImpl.
  public final void ensureTrackers() {
    if (trackers == null) {
      synchronized (this) {
        // Checked again under the lock so that two threads racing past the first check build only
        // one list.
        if (trackers == null) {
          List<Tracker> list = new ArrayList<>();
          list.add(new LoggingTracker());

          // Any failure to find or call the constructor is printed and skipped, leaving only the
          // logging tracker.
          try {
            Constructor<?> constructor =
                XLTrackerImpl.class.getConstructor(
                    Context.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    ConfigData.class);
            list.add(
                (Tracker)
                    constructor.newInstance(
                        AppContext.context,
                        BuildInfo.getProductId(),
                        "1.04.03",
                        XLContext.getInstance().service.getChannel(),
                        "YOUR_APP_ID",
                            "YOUR_APP_KEY",
                            this));
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Assigned before the common data is added, so the nested ensureTrackers calls in
          // addCommonData see a non-null list and return at once.
          trackers = list;

        addCommonData("pub_branch", "sl_yunpan");
        addCommonData("shoulei_pub_apilv", String.valueOf(Build.VERSION.SDK_INT));
        // nameUUIDFromBytes gives a name-based UUID, so the same peer id always maps to the same
        // value.
        addCommonData("shoulei_pub_uuid", UUID.nameUUIDFromBytes(XLContext.getInstance().getPeerId().getBytes()).toString());
        }
      }
    }
  }

  @Override
  public void addCommonData(String k, String v) {
    ensureTrackers();
    for (Tracker tracker : trackers) {
      tracker.addCommonData(k, v);
    }
  }

  @Override
  public void event(String event, Map<String, String> extras) {
    ensureTrackers();

    if (extras != null) {
      // The caller's map gains a timestamp unless it already has one.
      if (!extras.containsKey("timestamp")) {
        extras.put("timestamp", String.valueOf(System.currentTimeMillis()));
      }
    }
    for (Tracker tracker : trackers) {
      // A null map is sent as an empty immutable map, without a timestamp.
      tracker.event(event, extras == null ? Collections.emptyMap() : extras);
    }
  }

  @Override
  public void onPauseActivity(Context context) {
    ensureTrackers();
    for (Tracker r : trackers) {
      r.onPauseActivity(context);
    }
  }

  @Override
  public void onResumeActivity(Context context) {
    ensureTrackers();
    for (Tracker r : trackers) {
      r.onResumeActivity(context);
    }
  }

  @Override
  public void removeCommonData(String k) {
    ensureTrackers();
    for (Tracker tracker : trackers) {
      tracker.removeCommonData(k);
    }
  }

  /**
   * Debug-only tracker that logs additions, removals and events, with extras as JSON; activity
   * pause and resume are ignored.
   */
  public static class LoggingTracker implements Tracker {

    @Override
    public void addCommonData(String k, String v) {
      AppLogger.instance.debug("XLTracker", "addCommonData:" + k + ", v:" + v);
    }

    @Override
    public void event(String event, Map<String, String> extras) {
      if (extras != null) {
        AppLogger.instance
                .debug("XLTracker", "event:" + event + ", extras:" + new JSONObject(extras));
      } else {
        AppLogger.instance.debug("XLTracker", "event:" + event);
      }
    }

    @Override
    public void onPauseActivity(Context context) {}

    @Override
    public void onResumeActivity(Context context) {}

    @Override
    public void removeCommonData(String k) {
      AppLogger.instance.debug("XLTracker", "removeCommonData:" + k);
    }
  }
}
