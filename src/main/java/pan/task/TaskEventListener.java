/*
 * Marker interface that adds no members to Service2.
 */
package pan.task;

import app.download.Service2;

public interface TaskEventListener extends Service2 {

}
