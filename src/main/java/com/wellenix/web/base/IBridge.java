/*
 * Contract for a named bridge that takes page messages with an optional callback.
 */
package com.wellenix.web.base;

public interface IBridge {
    String getName();
    void sendMessage(String invocation, String paramJson, String callbackName);
}
