/*
 * Handles a tap on a search-engine row by reading the tapped item from the dialog's adapter and
 * finding the configured engine whose engine_url equals the item's web URL. That engine's JSON is
 * saved under userSelectEngine2 and posted on the event_search_engine bus, and the selected mark
 * moves to the tapped row. A toast and a stat event follow, and the dialog is then dismissed. If
 * the item is null or no configured engine matches, nothing changes and the dialog stays open.
 */
package app.homepage.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wellenix.mobile.R;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XToast;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.HomepageStats;

import app.resource2.ResourceUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import app.webbridge.WebConfig;

public final class SearchEngineClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SearchEngineDialog dialog;

    public SearchEngineClickListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SearchEngineDialog searchEngineDialog = this.dialog;
        Intrinsics.checkNotNullParameter(searchEngineDialog, "this$0");
        BaseQuickAdapter baseQuickAdapter2 = searchEngineDialog.mSearchEngineAdapter;
        // Each read of mSearchEngineAdapter is checked separately and throws
        // UninitializedPropertyAccessException if the adapter was never set.
        if (baseQuickAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchEngineAdapter");
            throw null;
        }
        // getItem returns null for a position outside the data, and in that case the click is
        // ignored.
        SearchEngineInfo searchEngineInfo = (SearchEngineInfo) baseQuickAdapter2.getItem(position);
        if (searchEngineInfo != null) {
            XLServiceProvider serviceProvider = XLServiceProvider.getDefault(searchEngineDialog.getContext());
            IDevice device = (IDevice) serviceProvider.getService("device");
            JSONArray searchEngineList = WebConfig.getSearchEngineList(device);
            int length = searchEngineList.length();
            int index = 0;
            // A linear scan of the config list, in which the first entry whose URL matches is
            // handled and ends the method, so later duplicates are never reached.
            while (index < length) {
                int nextIndex = index + 1;
                JSONObject engineConfig = searchEngineList.optJSONObject(index);
                String engineName = engineConfig.optString("engine_name");
                if (TextUtils.equals(engineConfig.optString("engine_url"), searchEngineInfo.getWebUrl())) {
                    // Without a device service the choice is not persisted, but the bus post, the
                    // selection change and the toast still happen.
                    if (device != null) {
                        device.setConfig("config.scope.default", "userSelectEngine2", engineConfig.toString());
                    }
                    LiveEventBus.get("event_search_engine", JSONObject.class).post(engineConfig);
                    BaseQuickAdapter baseQuickAdapter3 = searchEngineDialog.mSearchEngineAdapter;
                    if (baseQuickAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchEngineAdapter");
                        throw null;
                    }
                    List data = baseQuickAdapter3.getData();
                    Intrinsics.checkNotNullExpressionValue(data, "mSearchEngineAdapter.data");
                    // Finds the first row already marked selected, or -1 if none is; for example,
                    // data [A, B*, C] gives 1.
                    Iterator dataIterator = data.iterator();
                    int selectedPosition = 0;
                    while (true) {
                        if (!dataIterator.hasNext()) {
                            selectedPosition = -1;
                            break;
                        } else if (((SearchEngineInfo) dataIterator.next()).isSelected()) {
                            break;
                        } else {
                            selectedPosition++;
                        }
                    }
                    BaseQuickAdapter baseQuickAdapter4 = searchEngineDialog.mSearchEngineAdapter;
                    if (baseQuickAdapter4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchEngineAdapter");
                        throw null;
                    }
                    // For -1 getItem returns null, so no row is cleared. If the tapped row was
                    // already selected, it is cleared here and set again below, and both
                    // notifications go to the same row.
                    SearchEngineInfo previousSelected = (SearchEngineInfo) baseQuickAdapter4.getItem(selectedPosition);
                    if (previousSelected != null) {
                        previousSelected.setSelected(false);
                    }
                    BaseQuickAdapter baseQuickAdapter5 = searchEngineDialog.mSearchEngineAdapter;
                    if (baseQuickAdapter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchEngineAdapter");
                        throw null;
                    }
                    baseQuickAdapter5.notifyItemChanged(selectedPosition);
                    searchEngineInfo.setSelected(true);
                    BaseQuickAdapter baseQuickAdapter6 = searchEngineDialog.mSearchEngineAdapter;
                    if (baseQuickAdapter6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchEngineAdapter");
                        throw null;
                    }
                    baseQuickAdapter6.notifyItemChanged(position);
                    Context context = searchEngineDialog.getContext();
                    Object[] formatArgs = new Object[1];
                    Intrinsics.checkNotNullExpressionValue(engineName, "name");
                    formatArgs[0] = engineName;
                    // The toast text is formatted with the engine name from the config entry, not
                    // with the adapter item's data.
                    XToast.show(context, ResourceUtilsKt.getString(R.string.search_engine_change_tip, formatArgs));
                    String from = searchEngineDialog.mFrom;
                    if (from == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mFrom");
                        throw null;
                    }
                    // The stat event carries the engine name and the dialog's mFrom value; an
                    // unset mFrom throws before the event is built or sent.
                    StatEvent event = HomepageStats.buildEvent("hometab_page_search_engine_click");
                    event.add("search_engine", engineName);
                    event.add("from", from);
                    HomepageStats.send(event);
                    // Dismissal comes last, after persisting, broadcasting, updating the rows and
                    // reporting.
                    searchEngineDialog.dismiss();
                    return;
                }
                index = nextIndex;
            }
        }
    }
}
