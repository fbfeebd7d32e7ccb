package app.reflect

import oe.e_2

/**
 * Implementations expose their backing Java class through javaClass.
 */
public interface JvmClassifier : e_2 {
    /**
     * The Java class this classifier stands for.
     */
    public val javaClass: Class<*>
}
