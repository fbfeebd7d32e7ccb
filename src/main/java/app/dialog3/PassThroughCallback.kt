/*
 * Hands the Boolean token on to the runner's next task; a non-Boolean token throws
 * ClassCastException.
 */
package app.dialog3

import app.task4.MainThreadTaskRunner

class PassThroughCallback : MainThreadTaskRunner.MainThreadTask<Any?>() {
    override fun execute(runner: MainThreadTaskRunner?, token: Any?) {
        val result = token as Boolean?
        if (runner != null) {
            runner.runNext(result)
        }
    }
}
