/*
 * Calls the owning task's run() again from a handler post, so the task acts on its newly set
 * payStep.
 */
package cloud.welsalia.sdk.task.thirdpay;

public class UserRetryPayTask$1$1 implements Runnable{

    public final UserRetryPayTask$1 owner;

    public UserRetryPayTask$1$1(UserRetryPayTask$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.task.run();
    }
}
