/*
 * Starts a callable on the disk I/O executor at construction, storing its value in mResult and
 * opening a one-count latch when it finishes.
 */
package app.image.request

import executor.IoExecutors
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

class AsyncResult<T>(callable: Callable<T>) {

    var latch: CountDownLatch?

    var mResult: T? = null

    init {
        this.latch = CountDownLatch(1)
        IoExecutors.diskIO().execute(FutureTask(Callable<Any?> {
            try {
                this@AsyncResult.mResult = callable.call()
            } finally {
                val current = this@AsyncResult.latch
                if (current != null) {
                    current.countDown()
                }
            }
            null
        }))
    }
}
