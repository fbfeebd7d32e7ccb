/*
 * Holds an untyped item list and a coroutine scope from CommonUtils.
 */
package app.state

import app.util3.CommonUtils
import kotlinx.coroutines.CoroutineScope

class ItemStore {
    val items = ArrayList<Any>()
    var state: CoroutineScope = CommonUtils.getOrCreateScope()
}
