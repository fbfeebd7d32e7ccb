package viewability;

import android.os.AsyncTask;

/**
 * A task that works out a result off the main thread and hands it, as a string, to
 * onPostExecute(String) on the main thread.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Void, Object> {
    /**
     * Holds what the tasks share between runs.
     */
    public interface StateProvider {
    }

    /**
     * Told of the task's end; a TaskQueue starts its next task then.
     */
    public interface Listener {
    }

    public final StateProvider stateProvider;
    public Listener listener;

    public BaseAsyncTask(StateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    public abstract void onPostExecute(String result);

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }
}
