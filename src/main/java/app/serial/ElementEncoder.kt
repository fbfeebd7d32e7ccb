/*
 * Declares how a structure's elements are written by descriptor and element index, mirroring
 * ElementDecoder. Encoder2.beginStructure and beginCollection return it, and endStructure closes
 * it.
 */
package app.serial

import app.schema.Value
import app.schema.descriptor.TypeDescriptor

public interface ElementEncoder {
    public fun encodeBooleanElement(descriptor: TypeDescriptor, index: Int, value: Boolean)

    public fun encodeByteElement(descriptor: TypeDescriptor, index: Int, value: Byte)

    public fun encodeShortElement(descriptor: TypeDescriptor, index: Int, value: Short)

    public fun encodeIntElement(descriptor: TypeDescriptor, index: Int, value: Int)

    public fun encodeLongElement(descriptor: TypeDescriptor, index: Int, value: Long)

    public fun encodeFloatElement(descriptor: TypeDescriptor, index: Int, value: Float)

    public fun encodeDoubleElement(descriptor: TypeDescriptor, index: Int, value: Double)

    public fun encodeCharElement(descriptor: TypeDescriptor, index: Int, value: Char)

    public fun encodeStringElement(descriptor: TypeDescriptor, index: Int, value: String)

    /**
     * Returns an Encoder2 for one element, so that element is written with the single-value
     * methods.
     */
    public fun encodeInlineElement(descriptor: TypeDescriptor, index: Int): Encoder2

    /**
     * Because the serializer is Value<in T>, a serializer for a supertype of T is accepted.
     */
    public fun <T> encodeSerializableElement(
        descriptor: TypeDescriptor,
        index: Int,
        serializer: Value<in T>,
        value: T)

    public fun <T> encodeNullableSerializableElement(
        descriptor: TypeDescriptor,
        index: Int,
        serializer: Value<in T>,
        value: T)

    public fun shouldEncodeElementDefault(descriptor: TypeDescriptor, index: Int): Boolean

    /**
     * Unlike ElementDecoder, this interface has no serializersModule property.
     */
    public fun endStructure(descriptor: TypeDescriptor)
}
