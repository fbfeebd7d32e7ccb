/*
 * A callback for queued task operations, given a status code, a message and a payload.
 */
package app.download2;

public interface ResultCallback<T> {
    public void onResult(int param, String msg, T obj);
}
