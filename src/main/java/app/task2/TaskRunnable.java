/*
 * A Runnable whose run returns at once, doing nothing.
 */
package app.task2;

public class TaskRunnable implements Runnable {

    @Override
    public void run() {
    }
}
