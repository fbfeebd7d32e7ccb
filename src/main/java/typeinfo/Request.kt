package typeinfo

/**
 * The class an [app.engine.core.Engine] lookup is made for.
 */
typealias Request<T> = kotlin.reflect.KClass<T>
