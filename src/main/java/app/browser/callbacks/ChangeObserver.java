package app.browser.callbacks;

import androidx.lifecycle.Observer;

import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.widget.XLBrowserActionBar;
import com.solvetia.mobile.secret.activity.PrivateFolderActivity;
import app.browser.window.BrowserTabManager;
import app.storage.Page;
import app.floatwindow.AdBlockPopup;
import app.resource2.FaviconLoader;
import app.util2.MainHandler;

/**
 * {@link Observer} shared by three hosts. {@link #kind} tells which type
 * {@link #target} has:
 *
 * <ul>
 * <li>0: {@link XLBrowserFragment}, observes the Boolean ad-block switch;
 * updates the action bar icon and the stored page state.</li>
 * <li>1: {@link AdBlockPopup}, observes a String shown in the popup.</li>
 * <li>2: {@link PrivateFolderActivity}, posts a delayed task on a String change.</li>
 * </ul>
 */
public final class ChangeObserver implements Observer {
    /**
     * The constructor fixes kind, and onChanged casts target by it. Any kind other than 0 or 1
     * takes the default branch and casts to PrivateFolderActivity.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object newValue) {
        switch (kind) {
            case 0:
                {
                    XLBrowserFragment fragment = (XLBrowserFragment) target;
                    Boolean enabled = (Boolean) newValue;
                    XLBrowserActionBar actionBar = fragment.actionBar;
                    // Unboxing throws NullPointerException if the observed Boolean is null.
                    boolean booleanValue = enabled;
                    actionBar.adBlockAnimation.setImageResource(booleanValue ? R.drawable.brower_adblock_enable
                            : R.drawable.brower_adblock_disable);
                    fragment.updateAdBlockRule(enabled);
                    Page page = BrowserTabManager.getInstance().findPageById(fragment.windowId);
                    // Only persist when the stored flag differs from the new switch state
                    if (page.adblock == 1 != enabled.booleanValue()) {
                        page.adblock = enabled.booleanValue() ? 1 : 0;
                        BrowserTabManager.getInstance().syncPageIfNamed(page, "AdBlockSwitchChanged", false);
                        // The WebView tag is set again so it holds the page with the new adBlock
                        // flag.
                        fragment.webView.setTag(page);
                    }
                    return;
                }
            case 1:
                {
                    AdBlockPopup popup = (AdBlockPopup) target;
                    String text = (String) newValue;
                    popup.adblockUrl.setText(FaviconLoader.extractHost(text));
                    return;
                }
            default:
                {
                    PrivateFolderActivity activity = (PrivateFolderActivity) target;
                    androidx.core.app.DeferredMainThreadSteps task = new androidx.core.app.DeferredMainThreadSteps(activity);
                    // The task runs on the shared main handler 500 ms after the change, not inside
                    // the observer callback.
                    MainHandler.handler.postDelayed(task, 500L);
                    return;
                }
        }
    }

    public ChangeObserver(XLBrowserFragment owner) {
        kind = 0;
        this.target = owner;
    }

    public ChangeObserver(PrivateFolderActivity owner) {
        kind = 2;
        this.target = owner;
    }

    public ChangeObserver(AdBlockPopup owner) {
        kind = 1;
        this.target = owner;
    }
}
