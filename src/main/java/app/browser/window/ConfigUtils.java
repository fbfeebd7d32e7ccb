package app.browser.window;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.wellenix.service.IDevice;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.web.widget.AssetResolver;

import java.io.File;
import java.util.Map;

import app.storage.UserScriptStore;
import app.userscript.ScriptRegistry;
import app.userscript.UserScriptManager;

/**
 * The browser's settings kept by the device service: ghost (private) mode, the page editor mode
 * and the folder of page icons and thumbnails; and the user script manager set up for the app.
 */
public final class ConfigUtils {
    public static final String SCOPE = IDevice.CONFIG_SCOPE_DEFAULT;

    /** Ghost mode listeners by key; each one is attached to the device's value-changed event. */
    public static final Map<String, OpResult> ghostModeListeners = new ArrayMap<>();

    private ConfigUtils() {
    }

    public static IDevice device(Context context) {
        return XLServiceProvider.getDefault(context).getService("device");
    }

    /** In ghost mode pages and searches leave no history. */
    public static boolean isGhostMode(Context context) {
        IDevice device = device(context);
        return device != null && device.getConfig(SCOPE, IDevice.CONFIG_KEY_WEB_GHOST_MODE, false);
    }

    public static void setGhostMode(Context context, boolean ghost) {
        IDevice device = device(context);
        if (device != null) {
            device.setConfig(SCOPE, IDevice.CONFIG_KEY_WEB_GHOST_MODE, ghost);
        }
    }

    /**
     * Calls listener with the new value (data "value") whenever ghost mode changes; key names the
     * registration, and a null listener removes the one under key.
     */
    public static void registerPrivateModeListener(Context context, String key, final OpResult listener) {
        IDevice device = device(context);
        OpResult old;
        synchronized (ghostModeListeners) {
            old = ghostModeListeners.remove(key);
        }
        if (device == null) {
            return;
        }
        if (old != null) {
            device.detachEvent(IDevice.EVENT_VALUE_CHANGED, old);
        }
        if (listener == null) {
            return;
        }
        OpResult filter = new OpResult() {
            @Override
            public void onResult(int ret, String msg, Bundle data) throws RemoteException {
                super.onResult(ret, msg, data);
                if (data != null && IDevice.CONFIG_KEY_WEB_GHOST_MODE.equals(data.getString(IDevice.PARAM_KEY))) {
                    listener.onResult(ret, msg, data);
                }
            }
        };
        synchronized (ghostModeListeners) {
            ghostModeListeners.put(key, filter);
        }
        device.attachEvent(IDevice.EVENT_VALUE_CHANGED, filter);
    }

    /** 1 tiled, 2 card, 4 column. */
    public static int getPageEditorMode(Context context) {
        IDevice device = device(context);
        return device != null ? device.getConfig(SCOPE, IDevice.CONFIG_KEY_WEB_PAGE_EDITOR_MODE, 1) : 1;
    }

    /** The path of name in the folder of page icons and thumbnails, which it creates. */
    public static String getFilePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), "pages");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return TextUtils.isEmpty(name) ? dir.getAbsolutePath() : new File(dir, name).getAbsolutePath();
    }

    /**
     * Gives the user script manager the app context, its script folder and the script assets, and
     * the script store the browser service's provider.
     */
    public static void init(Context context) {
        UserScriptManager manager = UserScriptManager.getInstance();
        synchronized (manager) {
            if (manager.context == null) {
                Context app = context.getApplicationContext();
                manager.context = app;
                manager.scriptDir = new File(app.getFilesDir(), "userscripts");
                manager.panel = new AssetResolver(app, "js.zip");
            }
        }
        // Scripts are kept by the browser service's provider.
        UserScriptStore store = UserScriptStore.getInstance();
        synchronized (store) {
            if (store.resolver == null) {
                store.serviceName = context.getPackageName() + ".x-browser-oversea-service";
                store.resolver = context.getApplicationContext().getContentResolver();
            }
        }
    }

    public static UserScriptManager getUserScriptManager(Context context) {
        init(context);
        return UserScriptManager.getInstance();
    }

    public static ScriptRegistry getScriptRegistry(Context context) {
        synchronized (ScriptRegistry.class) {
            if (ScriptRegistry.instance == null) {
                ScriptRegistry.instance = new ScriptRegistry();
            }
        }
        return ScriptRegistry.instance;
    }
}
