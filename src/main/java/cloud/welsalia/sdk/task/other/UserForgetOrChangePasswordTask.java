/*
 * Starts the forget-or-change-password screen through ForgetOrChangePasswordActivity.show, passing
 * the proxy's context, this task's id, the account name and the language; prepare does nothing and
 * execute always returns true.
 */
package cloud.welsalia.sdk.task.other;

import cloud.welsalia.sdk.act.ForgetOrChangePasswordActivity;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserForgetOrChangePasswordTask extends UserTask {
    public String accountName = "";
    public String language = "";
    public UserForgetOrChangePasswordTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    @Override
    public boolean execute() {
        ForgetOrChangePasswordActivity.show(proxy.context, taskId, accountName, language);
        return true;
    }

    @Override
    public void prepare() {

    }
}
