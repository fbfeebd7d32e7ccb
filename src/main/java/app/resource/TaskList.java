/*
 * Holds one page of offline tasks together with the error code and message from the request.
 */
package app.resource;

import java.util.ArrayList;
import java.util.List;

public class TaskList {
    public int errorCode;
    public String message;
    public List<OfflineTask> tasks = new ArrayList<>();
}
