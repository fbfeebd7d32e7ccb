package com.solvetia.mobile.service;

import website.collection.CollectWebsiteHelper;

/**
 * Told whether a url is among the collected websites.
 */
public interface UrlCheckCallback extends CollectWebsiteHelper.ResultCallback {
    void onResult(boolean collected);
}
