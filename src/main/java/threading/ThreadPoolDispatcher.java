package threading;

import com.wellenix.common.concurrent.XLThreadPool;

import dispatch.TaskDispatcher;

/** The task dispatcher over XLThreadPool's shared background executor. */
public final class ThreadPoolDispatcher implements TaskDispatcher {
    @Override
    public void dispatch(Runnable task) {
        XLThreadPool.executor.execute(task);
    }
}
