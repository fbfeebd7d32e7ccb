/*
 * Base class that implements every ResultListener method as a no-op. onResult passes through
 * onXPanOpDone to onFileLoaded, so a subclass overrides whichever level it uses.
 */
package app.drive;

public abstract class ResultListenerAdapter<Param, Result> implements ResultListener<Param, Result> {
    @Override
    public boolean onResult(int success, Param param, int result, String message, Result data) {
        return onXPanOpDone(success, param, result, message, data);
    }

    /** onResult under the names some listeners override. */
    public boolean onXPanOpDone(int success, Param param, int result, String message, Result data) {
        return onFileLoaded(success, param, result, message, data);
    }

    /**
     * The default at the end of the chain returns false and does nothing else.
     */
    public boolean onFileLoaded(int success, Param param, int result, String message, Result data) {
        return false;
    }

    @Override
    public void onFail(int success, Param param) {
    }

    @Override
    public void onDone() {
    }
}
