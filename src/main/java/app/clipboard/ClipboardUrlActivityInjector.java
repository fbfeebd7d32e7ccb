package app.clipboard;

import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;

/**
 * A ClipboardUrlActivity instance is injected through this.
 */
public interface ClipboardUrlActivityInjector {
    void inject(ClipboardUrlActivity clipboardUrlActivity);
}
