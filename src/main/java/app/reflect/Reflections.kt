package app.reflect

import java.util.Collections
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

public object Reflections {
    // Falls back to the plain factory when the full reflection implementation is not present
    @JvmField
    public val REFLECTION: ReflectionFactory =
        try {
            // newInstance needs a public no-argument constructor. Exceptions other than the four
            // caught below propagate and fail this object's initialization.
            Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory
        }
        catch (e: ClassCastException) {
            ReflectionFactory()
        }
        catch (e: ClassNotFoundException) {
            ReflectionFactory()
        }
        catch (e: InstantiationException) {
            ReflectionFactory()
        }
        catch (e: IllegalAccessException) {
            ReflectionFactory()
        }

    /**
     * One shared empty array, so callers need not allocate for zero classes.
     */
    @JvmField
    public val EMPTY_K_CLASSES: Array<KClass<*>> =
        emptyArray()

    /**
     * Returns a [KClass] that wraps the given Java [Class].
     */
    @JvmStatic
    public fun createKotlinClass(jClass: Class<*>): KClass<*> =
        ClassReference(jClass)

    /**
     * Returns a [KType] instance representing the given Java [Class] as a simple type, with no type arguments.
     * This type is not marked nullable.
     */
    @JvmStatic
    public fun createType(jClass: Class<*>): KType =
        TypeReference(createKotlinClass(jClass), Collections.emptyList(), false)

    /**
     * Returns a [KType] instance representing the given Java [Class] as a simple type, with [first] and [second]
     * type projections to its type parameters, correspondingly. This type is not marked nullable.
     */
    @JvmStatic
    public fun createTypeWithArgs(jClass: Class<*>, first: KTypeProjection, second: KTypeProjection): KType =
        TypeReference(createKotlinClass(jClass), listOf(first, second), false)
}
