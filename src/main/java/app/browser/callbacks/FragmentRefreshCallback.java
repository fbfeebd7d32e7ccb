/*
 * A MainThreadTaskRunner step that removes the browser fragment from its parent fragment, then
 * advances the runner with a null result.
 */
package app.browser.callbacks;

import app.task4.MainThreadTaskRunner;

import com.wellenix.browser.XLBrowserFragment;

public class FragmentRefreshCallback extends MainThreadTaskRunner.Task2 {

    public final XLBrowserFragment fragment;

    public FragmentRefreshCallback(XLBrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void execute(MainThreadTaskRunner taskRunner, Object result) {
        fragment.removeFromParentFragment();
        // The runner is advanced only after the removal call returns.
        taskRunner.runNext(null);
    }

}
