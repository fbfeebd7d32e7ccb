/*
 * View filter that defers to a delegate when one is set, and otherwise asks ScrollUtil using the
 * stored touch point. The enabled flag, true by default, is passed only to the eligibility check.
 */
package ui.refresh2;

import android.graphics.PointF;
import android.view.View;

import ui.refresh.ViewFilter;
import ui.scroll.ScrollUtil;

public class ContentScrollChecker implements ViewFilter {
    public PointF touchPoint;
    public boolean enabled = true;
    public ViewFilter delegate;

    @Override
    public boolean isTarget(View view) {
        if (delegate != null) return delegate.isTarget(view);

        return ScrollUtil.isTarget(view, touchPoint);
    }

    @Override
    public boolean isEligible(View content) {
        if (delegate != null) return delegate.isEligible(content);

        return ScrollUtil.isEligible(content, touchPoint, enabled);
    }
}
