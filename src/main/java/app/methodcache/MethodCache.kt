package app.methodcache

import java.lang.reflect.Method

private val EMPTY_METHOD_SET = MethodSet(
    null,
    null,
    null
)

/**
 * Any of the three methods may be null, as in EMPTY_METHOD_SET where all are.
 */
class MethodSet(val getter: Method?, val setter: Method?, val validator: Method?)

public class MethodCache {
    public companion object {

        /** Текущий набор методов; null, пока не задан. */
        var current: MethodSet? = null
    }
}
