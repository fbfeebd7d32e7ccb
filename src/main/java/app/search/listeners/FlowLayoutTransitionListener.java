/*
 * Watches layout transitions on a frequent-search flow layout. When a change-disappearing
 * animation ends, it sets the layout's height back to wrap content so the layout fits the children
 * that remain.
 */
package app.search.listeners;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import com.solvetia.mobile.search.widget.SearchFrequentFlowLayout;

public class FlowLayoutTransitionListener implements LayoutTransition.TransitionListener {

    public final SearchFrequentFlowLayout layout;

    public FlowLayoutTransitionListener(SearchFrequentFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                              int transitionType) {
        if (transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
            // 动画结束后恢复为自适应高度
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Changing the params object in place does not trigger a new measure pass by itself,
            // so the layout is requested explicitly.
            layout.requestLayout();
        }
    }
}
