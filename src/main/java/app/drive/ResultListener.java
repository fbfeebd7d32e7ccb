/*
 * Callback contract for drive operations: one per-result report, a failure hook and a completion
 * hook.
 */
package app.drive;

public interface ResultListener<Param, Result> {
    boolean onResult(int i, Param param, int result, String message, Result data);

    void onFail(int success, Param param);

    void onDone();
}
