package loading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.wellenix.downloadproviderplayer.ui.widget.BufferLoadingView;

/**
 * The views of a loading indicator: its root, the percentage view and the spinner found among the
 * root's children. The no-argument form holds no views.
 */
public class ItemData {
    public Object rootView;
    public Object bufferLoadingView;
    public Object progressBar;

    public ItemData() {
    }

    public ItemData(View root) {
        rootView = root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ProgressBar) {
                    progressBar = child;
                } else if (child instanceof BufferLoadingView) {
                    bufferLoadingView = child;
                }
            }
        }
    }
}
