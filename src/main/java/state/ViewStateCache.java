package state;

import org.json.JSONObject;

import viewability.BaseAsyncTask;

/**
 * Keeps the view state last published, so that an unchanged state is not sent again.
 */
public class ViewStateCache implements BaseAsyncTask.StateProvider {
    public JSONObject lastState;
}
