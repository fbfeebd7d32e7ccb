package com.wellenix.browser.setting;

import app.browser.window.ConfigUtils;

import app.storage.UserScript;

import java.util.Comparator;
import java.util.Objects;

/**
 * Orders scripts for the list. reloadScripts sorts with it in the worker step, before binding.
 */
public class UserScriptComparator implements Comparator<UserScript> {
    public final XLBrowserUserScriptActivity owner;

    public UserScriptComparator(XLBrowserUserScriptActivity activity) {
        this.owner = activity;
    }

    @Override
    public int compare(UserScript t1, UserScript t2) {
        Objects.requireNonNull(ConfigUtils.getScriptRegistry(this.owner));
        String hash = t1.hash;
        throw null;
    }
}
