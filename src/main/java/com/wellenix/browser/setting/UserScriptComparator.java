/*
 * Sorts user scripts by install time so the newest script comes first, for the script list built
 * in XLBrowserUserScriptActivity.reloadScripts.
 */
package com.wellenix.browser.setting;

import app.storage.UserScript;

import java.util.Comparator;

public class UserScriptComparator implements Comparator<UserScript> {
    public final XLBrowserUserScriptActivity owner;

    public UserScriptComparator(XLBrowserUserScriptActivity activity) {
        this.owner = activity;
    }

    @Override
    public int compare(UserScript t1, UserScript t2) {
        // The latest installed first.
        return Long.compare(t2.time, t1.time);
    }
}
