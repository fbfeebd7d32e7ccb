package app.schema

import kotlinx.serialization.descriptors.SerialDescriptor as TypeDescriptor

/**
 * A type represents a value that is both [Value] and [Call] with an associated type descriptor.
 */
interface DescribedType<T : Any?> : Value<T>, Call<T> {
    /**
     * Implementers must supply a non-null TypeDescriptor.
     */
    override val descriptor: TypeDescriptor
}
