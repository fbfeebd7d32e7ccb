/*
 * Touch listener that claims every touch event on the view it is attached to; the constructor
 * ignores its argument.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.wellenix.uikit.widget.ErrorBlankView;

public class ConsumeTouchListener implements View.OnTouchListener {
    public ConsumeTouchListener(ErrorBlankView errorBlankView) {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Reporting each event as handled means it goes no further and the view's own touch
        // handling is skipped.
        return true;
    }
}
