package insets;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowInsets;

import com.wellenix.downloader.search.ui.search.KeyboardChangeMonitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The keyboard monitor's window insets listener (API 30 and later): the height of the input
 * method's inset is the keyboard's height, reported to the monitor's listener when it changes.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private final KeyboardChangeMonitor monitor;

    public WindowInsetsListener(KeyboardChangeMonitor monitor) {
        this.monitor = monitor;
    }

    @SuppressLint("NewApi")
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int height = Math.max(0, insets.getInsets(WindowInsets.Type.ime()).bottom);
        if (height != monitor.getKeyboardHeight()) {
            monitor.setKeyboardHeight(height);
            Function2<? super Integer, ? super Integer, Unit> listener = monitor.keyboardListener;
            if (listener != null) {
                listener.invoke(height, view.getResources().getConfiguration().orientation);
            }
        }
        return view.onApplyWindowInsets(insets);
    }
}
