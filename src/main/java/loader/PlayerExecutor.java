package loader;

/**
 * Runs the work that resolves a sniffed video's details.
 */
public interface PlayerExecutor {
}
