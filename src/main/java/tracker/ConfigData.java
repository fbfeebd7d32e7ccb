package tracker;

/**
 * The owner that creates the trackers and hands itself to each of them.
 */
public interface ConfigData {
}
