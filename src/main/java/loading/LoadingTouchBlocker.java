/*
 * Touch listener that consumes every touch on the view it is attached to, so nothing beneath it
 * gets the event.
 */
package loading;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.wellenix.uikit.loading.UnifiedLoadingView;

public class LoadingTouchBlocker implements View.OnTouchListener {
    public LoadingTouchBlocker(UnifiedLoadingView view) {}

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event as handled, for every action type.
        return true;
    }
}
