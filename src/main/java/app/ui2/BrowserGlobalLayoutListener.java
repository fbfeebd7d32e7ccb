package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.wellenix.browser.LayoutUpdateRunnable;
import com.wellenix.browser.XLBrowserTabActivity;

public abstract class BrowserGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public View contentView;
    public boolean attached;

    /** Listens to view's layout passes until the first one has been handled. */
    public void attachContentView(View view) {
        contentView = view;
        attached = true;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        // Without a content view the layout handling is skipped. The view is cleared after
        // detaching.
        if (contentView != null) {
            // the browser tab activity's listener is the only subclass
            XLBrowserTabActivity.LayoutListener listener = (XLBrowserTabActivity.LayoutListener) this;
            XLBrowserTabActivity.handleLayoutChange(listener.this$0);
            // The update is posted, so it runs after this layout pass rather than inside it.
            listener.this$0.handler.post(new LayoutUpdateRunnable(listener));
        }
        // when set, the listener detaches itself after one layout pass
        if (attached) {
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Cleared so that any further call skips both the handling and the removal.
            contentView = null;
        }
    }
}
