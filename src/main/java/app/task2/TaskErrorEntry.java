package app.task2;

/**
 * A configured text for one task error code (see TaskErrorMessages; its keys wrap the code in
 * commas).
 */
public class TaskErrorEntry {
}
