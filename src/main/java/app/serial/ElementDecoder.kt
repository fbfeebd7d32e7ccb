/*
 * Declares how a structure's elements are read, each addressed by a descriptor and an element
 * index. Decoder.beginStructure returns this reader, and endStructure closes it.
 */
package app.serial

import app.engine.core.Engine
import app.schema.Call
import app.schema.descriptor.TypeDescriptor

public interface ElementDecoder {
    /**
     * Returns an Int position for the descriptor; the shown code does not define what its values
     * mean.
     */
    public fun decodeElementIndex(descriptor: TypeDescriptor): Int

    public fun decodeSequentially(): Boolean

    /**
     * previousValue defaults to null, so callers may leave it out.
     */
    public fun <T> decodeSerializableElement(
        descriptor: TypeDescriptor,
        index: Int,
        deserializer: Call<T>,
        previousValue: T? = null): T

    /**
     * Unlike decodeSerializableElement, previousValue is required here and is typed T rather than
     * T?.
     */
    public fun <T> decodeNullableSerializableElement(
        descriptor: TypeDescriptor,
        index: Int,
        deserializer: Call<T>,
        previousValue: T): T

    public fun decodeBooleanElement(descriptor: TypeDescriptor, index: Int): Boolean

    public fun decodeByteElement(descriptor: TypeDescriptor, index: Int): Byte

    public fun decodeShortElement(descriptor: TypeDescriptor, index: Int): Short

    public fun decodeIntElement(descriptor: TypeDescriptor, index: Int): Int

    public fun decodeLongElement(descriptor: TypeDescriptor, index: Int): Long

    public fun decodeFloatElement(descriptor: TypeDescriptor, index: Int): Float

    public fun decodeDoubleElement(descriptor: TypeDescriptor, index: Int): Double

    public fun decodeCharElement(descriptor: TypeDescriptor, index: Int): Char

    public fun decodeStringElement(descriptor: TypeDescriptor, index: Int): String

    /**
     * Returns a plain Decoder for one element, so that element is read with the single-value
     * methods.
     */
    public fun decodeInlineElement(descriptor: TypeDescriptor, index: Int): Decoder

    public fun endStructure(descriptor: TypeDescriptor)

    /**
     * This is the same Engine type that Decoder exposes under this name.
     */
    public val serializersModule: Engine

    public fun decodeCollectionSize(descriptor: TypeDescriptor): Int
}
