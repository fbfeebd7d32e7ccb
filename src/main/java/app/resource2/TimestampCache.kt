/*
 * Holds a process-wide, thread-safe map from arbitrary keys to Long timestamps.
 */
package app.resource2

import java.util.concurrent.ConcurrentHashMap

object TimestampCache {
    val timestamps = ConcurrentHashMap<Any, Long>()
}
