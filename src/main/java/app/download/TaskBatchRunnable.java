/*
 * Defers a batch resume or restart of tasks to whichever executor runs it. The order of the
 * constructor arguments picks the mode: (service, tasks, flag) builds mode 0, which resumes, and
 * (service, flag, tasks) builds mode 1, which restarts. In both modes the id set is converted to a
 * long array and passed with the power-saving flag to the service's task controller.
 */
package app.download;

import java.util.HashSet;

import file.restore.TaskPathResolver;

public final class TaskBatchRunnable implements Runnable {
    public final int mode;
    public final TaskCreatorImpl service;
    public final HashSet tasks;
    public final boolean powerSavingMode;

    /**
     * 模式 0 恢复任务，其他模式重新开始任务
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // A resume is skipped entirely for a null or empty set.
                if (this.tasks != null && this.tasks.size() > 0) {
                    this.service.taskController.resumeTasks(this.powerSavingMode, TaskPathResolver.toLongArray(this.tasks));
                }
                return;
            }
            default: {
                this.service.taskController.restartTasks(this.powerSavingMode, TaskPathResolver.toLongArray(this.tasks));
                return;
            }
        }
    }

    public TaskBatchRunnable(TaskCreatorImpl service, HashSet tasks, boolean powerSavingMode) {
        this.mode = 0;
        this.service = service;
        this.tasks = tasks;
        this.powerSavingMode = powerSavingMode;
    }

    public TaskBatchRunnable(TaskCreatorImpl service, boolean powerSavingMode, HashSet tasks) {
        this.mode = 1;
        this.service = service;
        this.powerSavingMode = powerSavingMode;
        this.tasks = tasks;
    }
}
