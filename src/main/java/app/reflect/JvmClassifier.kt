package app.reflect

import kotlin.reflect.KClassifier as e_2

/**
 * Implementations expose their backing Java class through javaClass.
 */
public interface JvmClassifier : e_2 {
    /**
     * The Java class this classifier stands for.
     */
    public val javaClass: Class<*>
}
