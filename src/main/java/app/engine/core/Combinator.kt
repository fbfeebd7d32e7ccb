package app.engine.core

import app.schema.DescribedType

/**
 * Produces a [DescribedType] from a list of type argument [DescribedType]s.
 */
sealed class Combinator {
    /**
     * Returns the [DescribedType] for the given type argument types, or null.
     */
    abstract fun combine(paramTypes: List<DescribedType<*>>): DescribedType<*>?

    /**
     * Variant whose [combine] always fails.
     */
    class Unsupported : Combinator() {
        // Throws for every input, including an empty list.
        override fun combine(paramTypes: List<DescribedType<*>>): DescribedType<*> {
            throw NullPointerException()
        }
    }

    /**
     * Variant whose [combine] always yields null.
     */
    class Absent : Combinator() {
        override fun combine(paramTypes: List<DescribedType<*>>): DescribedType<*>? = null
        /**
         * Any two Absent instances are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Absent) {
                if (null == null) return true
            }
            return false
        }

        override fun hashCode(): Int {
            // Every call throws, so hashing an Absent fails.
            throw NullPointerException()
        }
    }
}
