package insets;

import android.view.View;
import android.view.WindowInsets;

import com.wellenix.downloader.search.ui.search.KeyboardChangeMonitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * From Android 11 on, tells the keyboard monitor's listener the keyboard's height (the window's
 * IME inset, 0 when closed) and the orientation, each time that height changes.
 */
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final KeyboardChangeMonitor monitor;

    public WindowInsetsListener(KeyboardChangeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        int height = insets.getInsets(WindowInsets.Type.ime()).bottom;
        if (monitor.getKeyboardHeight() != height) {
            monitor.setKeyboardHeight(height);
            Function2<? super Integer, ? super Integer, Unit> listener = monitor.keyboardListener;
            if (listener != null) {
                listener.invoke(height, v.getResources().getConfiguration().orientation);
            }
        }
        return v.onApplyWindowInsets(insets);
    }
}
