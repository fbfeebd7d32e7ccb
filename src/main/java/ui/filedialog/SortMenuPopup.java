/*
 * Shows a popup of six sort choices (time, name and size, each ascending or descending) and stores
 * the picked one as DriveManager's sort order. On construction it reads the current order to mark
 * the matching key as selected. It also reports a show event to Analytics and, when one is set, to
 * StatReporter's listener. A click writes the new order, reports the choice and dismisses the
 * popup 200 ms later.
 */
package ui.filedialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellenix.mobile.R;
import com.wellenix.uikit.widget.RelativePopupWindow;
import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

import analytics.Analytics;
import xpan.file.DriveManager;
import app.dialog3.EventLogPanel;
import app.util2.MainHandler;
import app.cloud.stats.StatReporter;
import app.cloud.stats.XlpanTabStats;

public class SortMenuPopup extends RelativePopupWindow implements View.OnClickListener {

  public interface SortListener {

  }

  /**
   * Answers each query by comparing DriveManager.getSortOrder() with one constant, chosen by key
   * and direction; e.g. with sortByNameDesc stored, isNameSelected(false) is true.
   */
  public static class DefaultSortListener implements SortListener {

    public boolean isTimeSelected(boolean isAsc) {
      if (isAsc) {
        return DriveManager.getSortOrder() == DriveManager.sortByTimeAsc;
      }

      return DriveManager.getSortOrder() == DriveManager.sortByTimeDesc;
    }

    public boolean isNameSelected(boolean isAsc) {
      if (isAsc) {
        return DriveManager.getSortOrder() == DriveManager.sortByNameAsc;
      }

      return DriveManager.getSortOrder() == DriveManager.sortByNameDesc;
    }

    public boolean isSizeSelected(boolean isAsc) {
      if (isAsc) {
        return DriveManager.getSortOrder() == DriveManager.sortBySizeAsc;
      }

      return DriveManager.getSortOrder() == DriveManager.sortBySizeDesc;
    }
  }

  /**
   * Never null after construction, because a null argument is replaced by a DefaultSortListener,
   * and the constructor and onClick use it as that type.
   */
  public final SortListener listener;
  /**
   * Only the ascending views are kept as fields and given a selected state; the descending views
   * stay local to the constructor.
   */
  public final TextView nameAscView;
  public final TextView timeAscView;
  public final TextView sizeAscView;
  public final String currentSort;

  public SortMenuPopup(Context context, String currentSort, String fileType, SortListener listener) {
    super(context);

    LayoutInflater inflater = LayoutInflater.from(context);
    View contentView = inflater.inflate(R.layout.xpan_file_sort_menu, null);
    setContentView(contentView);
    // A transparent background drawable together with outside touch lets a tap outside the popup
    // dismiss it, and focus lets the popup take key events such as Back.
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setFocusable(true);
    setOutsideTouchable(true);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    if (null == listener) {
      listener = new DefaultSortListener();
    }
    this.listener = listener;
    this.currentSort = currentSort;
    this.timeAscView = contentView.findViewById(R.id.order_by_time_asc);
    TextView timeDescView = contentView.findViewById(R.id.order_by_time_desc);
    this.nameAscView = contentView.findViewById(R.id.order_by_name_asc);
    TextView nameDescView = contentView.findViewById(R.id.order_by_name_desc);
    this.sizeAscView = contentView.findViewById(R.id.order_by_size_asc);
    TextView sizeDescView = contentView.findViewById(R.id.order_by_size_desc);
    // All six choices share this popup as their click listener; onClick tells them apart by view
    // id.
    timeAscView.setOnClickListener(this);
    timeDescView.setOnClickListener(this);
    nameAscView.setOnClickListener(this);
    nameDescView.setOnClickListener(this);
    sizeAscView.setOnClickListener(this);
    sizeDescView.setOnClickListener(this);
    DefaultSortListener defaultListener = (DefaultSortListener) listener;
    // Selection covers both directions of a key. With sortByTimeDesc current, the time-ascending
    // view is the one marked selected, and no descending view is ever marked.
    timeAscView.setSelected(defaultListener.isTimeSelected(true) || defaultListener.isTimeSelected(false));
    nameAscView.setSelected(defaultListener.isNameSelected(true) ||  defaultListener.isNameSelected(false));
    sizeAscView.setSelected(defaultListener.isSizeSelected(true) || defaultListener.isSizeSelected(false));

    // Derives the key and direction strings for the show event from the stored order; e.g. name
    // descending gives sort file_name and order desc. If the order matches none of the six, both
    // stay empty.
    String sort = "";
    String order = "";
    if (defaultListener.isTimeSelected(true)) {
      sort = "time";
      order = "asc";
    } else if (defaultListener.isTimeSelected(false)) {
      sort = "time";
      order = "desc";
    } else if (defaultListener.isNameSelected(true)) {
      sort = "file_name";
      order = "asc";
    } else if (defaultListener.isNameSelected(false)) {
      sort = "file_name";
      order = "desc";
    } else if (defaultListener.isSizeSelected(true)) {
      sort = "size";
      order = "asc";
    } else if (defaultListener.isSizeSelected(false)) {
      sort = "size";
      order = "desc";
    }

    StatEvent statEvent = StatEvent.build("android_xlpan_tab")
        .addString("attribute1", "xlpan_sort_entry_show");
    StatEvent reportEvent = statEvent.add("sort_by", order).add("order", sort).add("from", "yunpan_tab");
    Analytics.getInstance().event(reportEvent.mEventId, reportEvent.getExtraData());
    // The event is also forwarded to the reporter when one is registered, and a missing attribute1
    // is sent as an empty string.
    StatReporter.Reporter reporter = StatReporter.listener;
    if (reporter != null) {
      String eventId = reportEvent.mEventId;
      String attribute1 = (String) androidx.core.app.StatEventExtras.get(eventId, "statEvent.mEventId", reportEvent, "attribute1");
      String attribute = attribute1 != null ? attribute1 : "";
      HashMap<String, String> extraData = reportEvent.getExtraData();
      androidx.core.app.EventLogForwarder.forward((EventLogPanel) reporter, eventId, attribute, extraData);
    }
  }

  /**
   * Closes the popup 200 ms later on MainHandler's handler instead of at once.
   */
  public final void dismissDelayed() {
    Runnable dismissRunnable = new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    };
    MainHandler.handler.postDelayed(dismissRunnable, 200);
  }

  /**
   * Each recognised id stores its order in DriveManager and reports the same key and direction
   * strings that the show event uses. It then closes the popup after the delay. An unknown id does
   * nothing.
   */
  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if (id == R.id.order_by_name_asc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortByNameAsc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "file_name", "asc");
      dismissDelayed();
    } else if (id == R.id.order_by_name_desc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortByNameDesc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "file_name", "desc");
      dismissDelayed();
    } else if (id == R.id.order_by_time_asc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortByTimeAsc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "time", "asc");
      dismissDelayed();
    } else if (id == R.id.order_by_time_desc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortByTimeDesc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "time", "desc");
      dismissDelayed();
    } else if (id == R.id.order_by_size_asc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortBySizeAsc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "size", "asc");
      dismissDelayed();
    } else if (id == R.id.order_by_size_desc) {
      DefaultSortListener listener = (DefaultSortListener) this.listener;
      DriveManager.setSortOrder(DriveManager.sortBySizeDesc);
      XlpanTabStats.reportSortEntryClick("yunpan_tab", "size", "desc");
      dismissDelayed();
    }
  }
}
