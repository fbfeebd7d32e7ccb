package com.wellenix.browser;

import com.wellenix.web.base.ApiBridge;

/**
 * Kinds of handler that the browser's JS bridges register.
 */
public final class BrowserBridge {

    private BrowserBridge() {
    }

    /**
     * A handler that runs on the thread the page called the bridge from, instead of being posted
     * to the main thread (see ApiBridge.ApiHandler.isAsync).
     */
    public abstract static class BackgroundHandler extends ApiBridge.ApiHandler {
    }
}
