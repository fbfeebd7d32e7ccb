/*
 * Declares a listener for a task's progress and finish callbacks.
 */
package app.userscript;

/**
 * 任务接口
 */
public interface Task2 {

    interface TaskListener {

        void onProgress(Task2 task, int progress);

        void onFinished(Task2 task);
    }
}
