/*
 * Shows, moves or hides the quick-operation popup of SearchOperateActivity, with the first invoke
 * argument serving as its vertical offset. A nonzero offset builds the popup once and anchors it
 * at the bottom of mRootView, or only repositions it while it is showing. Zero dismisses it and
 * drops the reference. The popup, its tip views and the searchFocusEnabled flag all live on the
 * activity, so they persist between calls.
 */
package app.search;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.stat.SearchReporter;
import app.util.ScreenUtil;
import com.wellenix.mobile.R;
import com.solvetia.mobile.search.SearchOperateActivity;
import kotlin.jvm.functions.Function2;

public class QuickOperationToggler implements Function2 {
    public final SearchOperateActivity activity;

    public QuickOperationToggler(SearchOperateActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // The argument is unboxed as an Integer, so any other type throws ClassCastException; the
        // second argument is not read.
        if ((int) o != 0) {
            SearchOperateActivity activity = this.activity;
            // Half the screen width, e.g. 540 on a 1080-pixel-wide screen, is the x offset both
            // when showing and when updating.
            int xOffset = ScreenUtil.getScreenWidth() / 2;
            int yOffset = (int) o;
            if (activity.popupWindow == null || !activity.popupWindow.isShowing()) {
                // Without a root view there is no anchor for showAtLocation, so nothing is built.
                if (activity.mRootView == null) {
                    return null;
                }
                View contentView = activity.getLayoutInflater().inflate(R.layout.search_keyboard_top_view, null);
                activity.mTvFristTip = contentView.findViewById(R.id.tv_first_tip);
                activity.mTvSecondTip = contentView.findViewById(R.id.tv_second_tip);
                activity.mTvThirdTip = contentView.findViewById(R.id.tv_third_tip);
                TextView historyTipView = contentView.findViewById(R.id.tv_history_tip);
                activity.mTvGhostTip = contentView.findViewById(R.id.tv_ghost_tip);
                activity.updateGhostModeButton();

                // Each tip, including the history tip, routes its click to the activity's own
                // click handler.
                activity.mTvFristTip.setOnClickListener(activity);
                activity.mTvSecondTip.setOnClickListener(activity);
                activity.mTvThirdTip.setOnClickListener(activity);
                historyTipView.setOnClickListener(activity);
                activity.mTvGhostTip.setOnClickListener(activity);

                activity.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                activity.popupWindow.setTouchable(true);
                activity.popupWindow.setOutsideTouchable(false);
                activity.popupWindow.setFocusable(false);
                activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                activity.popupWindow.showAtLocation(activity.mRootView, Gravity.BOTTOM, xOffset, yOffset);

                // The first showing is not reported
                if (activity.searchFocusEnabled) {
                    SearchReporter.reportEvent(SearchReporter.createSearchEvent("search_page_quick_operation_entry_show"));
                } else {
                    activity.searchFocusEnabled = true;
                }
            } else if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.update(xOffset, yOffset, activity.popupWindow.getWidth(), activity.popupWindow.getHeight());
            }
        } else if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
            // Clearing the field makes the next nonzero offset rebuild the popup instead of
            // updating a dismissed one.
            this.activity.popupWindow = null;
        }
        return null;
    }
}
