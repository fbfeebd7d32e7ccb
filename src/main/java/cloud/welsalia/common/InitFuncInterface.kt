/*
 * Supplies device, guid and user ids on demand, each defaulting to an empty string.
 */
package cloud.welsalia.common

interface InitFuncInterface {
    fun getDeviceId(): String = ""
    fun getGuid(): String = ""
    fun getUserId(): String = ""
}
