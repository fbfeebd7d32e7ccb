package app.services

/**
 * The app's service registry: one implementation per interface, put in [serviceMap] by whoever
 * creates it and looked up by the interface's class.
 */
object AppServices {
    /** Guarded by itself: writers synchronize on it. */
    @JvmField
    val serviceMap: MutableMap<Class<*>, Any> = HashMap()

    @JvmStatic
    fun getInstance(): AppServices = this

    /** The service registered for [cls], or null when none is. */
    fun getService(cls: Class<*>): Any? = synchronized(serviceMap) { serviceMap[cls] }

    inline fun <reified T> get(): T = getService(T::class.java) as T
}
