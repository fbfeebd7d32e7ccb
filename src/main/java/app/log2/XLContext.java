/*
 * A single lazily created holder, built with double-checked locking on a volatile field, that
 * exposes the Application from its AppConfig and the peer id derived from that Application.
 * getToken throws when Analytics has no instance.
 */
package app.log2;

import android.app.Application;

import com.wellenix.downloadlib.android.XLUtil;

import java.util.Objects;

import analytics.Analytics;
import app.config.AppConfig;

public class XLContext {

    /**
     * This field is not assigned here, so it must be set before getApplication or getPeerId, which
     * dereference it.
     */
    public AppConfig service;

    public volatile static XLContext instance;

    public static XLContext getInstance() {
        if (instance == null) {
            synchronized (XLContext.class) {
                if (instance == null) {
                    instance = new XLContext();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return service.getApplication();
    }

    public String getToken() {
        Objects.requireNonNull(Analytics.getInstance());
        return "";
    }

    public String getPeerId() {
        return XLUtil.getPeerid(getApplication());
    }

}
