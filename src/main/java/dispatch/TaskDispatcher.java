package dispatch;

/** Runs tasks off the calling thread. */
public interface TaskDispatcher {
    void dispatch(Runnable task);
}
