/*
 * Contract for a host-supplied hook that takes named operations, such as the two string keys in
 * Opt, plus free-form events with string-to-string parameters.
 */
package cloud.welsalia.sdk;

import android.content.Context;

import java.util.HashMap;

public interface XbaseBusinessHandler {

    interface Opt {
        String Logout = "logout";
        String ShowLogin = "showLogin";
    }

    /**
     * 成功返回 true
     * <p/>
     * 失败或不处理返回 false ， SDK会继续处理
     */
    boolean onDistribute(String opt, Context activity, String param);

    void onEvent(String eventName, HashMap<String,String> param);
}
