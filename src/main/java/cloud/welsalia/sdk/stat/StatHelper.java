/*
 * Process-wide singleton that forwards stat messages to StatTool's reporter once init has stored a
 * proxy; until then save drops every message silently.
 */
package cloud.welsalia.sdk.stat;

import android.content.Context;

import cloud.welsalia.common.stat.StatTool;
import cloud.welsalia.common.stat.db.StatItem;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class StatHelper {

    private XbaseApiClientProxy mProxy;

    public static StatHelper getInstance() {
        return StatHelper.Holder.instance;
    }

    /**
     * Lazy holder idiom: the JVM builds the single instance the first time Holder is touched, so
     * getInstance needs no locking.
     */
    public static final class Holder {
        public static final StatHelper instance = new StatHelper();

        private Holder() {
        }
    }

    private StatHelper() {
    }

    public void init(Context context, XbaseApiClientProxy mProxy) {
        this.mProxy = mProxy;
    }

    public void save(String message) {
        if (this.mProxy == null) {
            return;
        }
        StatTool.Companion.getInstance().report(new StatItem(message));
    }
}
