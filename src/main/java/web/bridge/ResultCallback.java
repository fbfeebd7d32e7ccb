package web.bridge;

/**
 * Single-method callback that hands a result of type T back to the caller.
 */
public interface ResultCallback<T> {
    /**
     * 回调结果
     *
     * @param o 结果
     */
    void onReceiveValue(T o);
}
