/*
 * Result dispatcher whose payload is typed as a plain Object; it adds no members.
 */
package async.callback;

import org.json.JSONObject;

public abstract class JsonResultDispatcher extends ResultDispatcher<Object>{



}
