/*
 * Runnable that builds an ACTION_UP event at the XWebView's last recorded touch coordinates,
 * stamped with the current uptime, and dispatches it to the inner view.
 */
package web.bridge;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.wellenix.web.base.XWebView;

public class TouchEventTask implements Runnable {
    public final XWebView webView;

    public TouchEventTask(XWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                webView.lastTouchEvent.getX(), webView.lastTouchEvent.getY(), 0);
        event.setSource(0x00001002);
        webView.webView.getView().dispatchTouchEvent(event);
    }
}
