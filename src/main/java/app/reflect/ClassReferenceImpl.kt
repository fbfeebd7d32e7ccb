/*
 * Wraps a Java Class as a JvmClassifier; two instances are equal, and hash alike, exactly when
 * they wrap the same class.
 */
package app.reflect

class ClassReferenceImpl(@JvmField val jClass: Class<*>, moduleName: String) :
    JvmClassifier {
    override val javaClass: Class<*>
        get() = jClass

    override fun equals(other: Any?) =
        other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode() =
        jClass.hashCode()

    override fun toString() =
        "$jClass (Kotlin reflection is not available)"
}
