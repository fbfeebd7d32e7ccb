/*
 * Callbacks for opening, closing and switching tabs, plus load progress with a finished flag.
 */
package browser.web;

import app.storage.Page;

public interface BrowserTabListener {

    void onTabOpened(Page page);

    void onTabClosed(Page page);

    void onTabSwitched(Page page);

    void onProgressChanged(int progress, boolean finished);
}
