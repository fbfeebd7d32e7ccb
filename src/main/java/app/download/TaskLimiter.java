/*
 * Contract for setting a task's priority and a deadline limit by task id.
 */
package app.download;

public interface TaskLimiter extends Service2 {

    void setTaskPriority(long taskId);

    void setTaskLimits(long taskId, long deadline);

}
