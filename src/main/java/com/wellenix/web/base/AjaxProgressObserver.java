/*
 * Turns the progress callbacks of one AjaxRequestTask into events pushed to page script. The task
 * calls update directly, passing one of the FileUtil observables as an event tag and its shared
 * result map as the argument. OPENED sends only the event name. Each later event sends the event
 * name, status code, message, flattened headers, body and received byte count. Each event is
 * dispatched through the same ApiResponse that AjaxBridgeHandler created for the page's callback
 * id.
 */
package com.wellenix.web.base;

import android.util.ArrayMap;

import webutil.FileUtil;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AjaxProgressObserver implements Observer {
    public final AjaxRequestTask task;

    public AjaxProgressObserver(AjaxRequestTask task) {
        this.task = task;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events are told apart by object identity against the FileUtil constants, not by equals.
        if (o == FileUtil.OPENED) {
            task.response.putValue("event", "OPENED");
            task.response.dispatch();
        } else if (o == FileUtil.HEADERS_RECEIVED || o == FileUtil.LOADING || o == FileUtil.DONE) {
            // Only the keys that AjaxRequestTask writes are read here, so the map's types are
            // assumed rather than checked.
            Map<String, Object> result = (Map<String, Object>) arg;
            Map<String, String> headers = null;
            // Header values are joined once with ";" and cached in the result map.
            if (result.containsKey("ParsedHeaderFields")) {
                headers = (Map<String, String>) result.get("ParsedHeaderFields");
            } else {
                headers = new ArrayMap<>();
                result.put("ParsedHeaderFields", headers);
                Map<String, List<String>> map = (Map<String, List<String>>) result.get("HeaderFields");
                if (map != null) {
                    // Each header's values are joined with ";". For example, two Set-Cookie values
                    // "a=1" and "b=2" become "a=1;b=2". A null value list gives "". Entries with a
                    // null key are skipped.
                    for (Map.Entry<String, List<String>> en : map.entrySet()) {
                        if (en.getKey() != null) {
                            List<String> values = en.getValue();
                            StringBuilder sb = new StringBuilder();
                            if (values != null) {
                                for (int i = 0; i < values.size(); ++i) {
                                    sb.append(values.get(i));
                                    if (i + 1 < values.size()) {
                                        sb.append(";");
                                    }
                                }
                            }
                            headers.put(en.getKey(), sb.toString());
                        }
                    }
                }
            }
            if (o == FileUtil.LOADING) {
                task.response.putValue("event", "LOADING");
            } else if (o == FileUtil.HEADERS_RECEIVED) {
                task.response.putValue("event", "HEADERS_RECEIVED");
            } else {
                task.response.putValue("event", "DONE");
            }
            // All five values are read from the current result map on every event, so LOADING
            // carries the bytes counted so far. Body stays "" until the read loop finishes.
            task.response.putValue("code", result.get("ResponseCode"));
            task.response.putValue("message", result.get("ResponseMessage"));
            task.response.putValue("headers", headers);
            task.response.putValue("body", result.get("Body"));
            task.response.putValue("loaded", result.get("Recv"));
            task.response.dispatch();
        }
    }
}
