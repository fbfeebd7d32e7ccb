package inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.clipboard.ClipboardUrlActivityInjector;

import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.download.clipboard.Hilt_ClipboardUrlActivity;

/**
 * Injects the clipboard activity once, when its context first becomes available.
 */
public class HiltContextListener implements OnContextAvailableListener {
    public final Hilt_ClipboardUrlActivity activity;

    public HiltContextListener(Hilt_ClipboardUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            ((ClipboardUrlActivityInjector) activity.component()).inject((ClipboardUrlActivity) activity);
        }
    }
}
