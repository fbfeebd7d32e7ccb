package userscript;

import app.userscript.Task2;

/**
 * A view that runs user scripts. It tells its Task2.TaskListener when a page offers a script to
 * install (progress 1), when the offer is gone (progress 0) and when a script's menu is asked for.
 */
public interface UserScriptHost extends Task2 {
    /** Told of a page event for url. */
    void onPageEvent(String url);
}
