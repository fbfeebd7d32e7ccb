package app.download2;

/**
 * Listens to SubTaskManager's BT sub-task loads (see TaskCursorCallback); it is told nothing yet.
 */
public interface ConfigData {
}
