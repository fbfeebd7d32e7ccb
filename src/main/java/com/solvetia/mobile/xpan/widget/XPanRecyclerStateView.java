/*
 * A recycler view that first runs the normal refresh-state handling and then forwards each state
 * change to the outer view's loading listener, wrapped in a RefreshStateInfo. This happens only
 * when that listener also implements StateListener; a plain LoadingListener gets nothing here.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public class XPanRecyclerStateView extends XPanRecyclerView2.XRecyclerView {

    public final XPanRecyclerView2 outer;

    public XPanRecyclerStateView(XPanRecyclerView2 outer, Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.outer = outer;
    }

    @Override
    public void notifyStateChanged(RefreshState state) {
        super.notifyStateChanged(state);
        // Read from the outer view on every change, so a listener swapped in later takes effect
        // immediately.
        XPanRecyclerViewT.LoadingListener loadingListener = outer.loadingListener;
        if (loadingListener instanceof XPanRecyclerViewT.StateListener) {
            XPanRecyclerViewT.StateListener stateListener =
                    (XPanRecyclerViewT.StateListener) loadingListener;
            stateListener.onStateChanged(new XPanRecyclerView2.RefreshStateInfo(state));
        }
    }
}
