package app.serial

import app.engine.core.Engine
import app.schema.Value
import app.schema.descriptor.TypeDescriptor

/**
 * The write side of Decoder. Values encoded here are read back by the matching decode call.
 */
public interface Encoder2 {
    /** Движок [Engine]. */
    public val serializersModule: Engine

    /**
     * Кодирует целое число одним значением.
     */
    public fun encodeInt(value: Int)

    /**
     * Кодирует Long одним значением.
     */
    public fun encodeLong(value: Long)

    /**
     * Кодирует nullable значение NULL.
     */
    public fun encodeNull()

    /**
     * Кодирует значение Boolean.
     */
    public fun encodeBoolean(value: Boolean)

    /**
     * Кодирует один байт.
     */
    public fun encodeByte(value: Byte)

    /**
     * Кодирует значение Short.
     */
    public fun encodeShort(value: Short)

    /**
     * Кодирует значение Float.
     */
    public fun encodeFloat(value: Float)

    /**
     * Кодирует двойное значение.
     */
    public fun encodeDouble(value: Double)

    /**
     * Кодирует значение Char.
     */
    public fun encodeChar(value: Char)

    /**
     * Кодирует значение String.
     */
    public fun encodeString(value: String)

    /**
     * Кодирует значение enum.
     */
    public fun encodeEnum(enumDescriptor: TypeDescriptor, index: Int)

    /**
     * Возвращает [Encoder2] для встроенного значения.
     */
    public fun encodeInline(descriptor: TypeDescriptor): Encoder2

    /**
     * Отмечает, что далее следует non-null значение nullable-типа.
     */
    public fun encodeNotNullMark()

    /**
     * Функция для кодирования nullable-значений похожа на [encodeSerializableValue],
     * за исключением того, что она также поддерживает кодирование nulls.
     *
     * @see encodeNotNullMark
     * @see encodeNull
     */
    public fun <T> encodeNullableSerializableValue(serializer: Value<in T>, value: T) {
        // A serializer whose descriptor is nullable handles null itself, so no mark is written for
        // it.
        if (!serializer.descriptor.isNullable) {
            // For a non-nullable serializer, null is written as a null mark and the serializer is
            // never called.
            if (value == null) {
                encodeNull()
            } else {
                // The not-null mark comes first, so a reader can call decodeNotNullMark before
                // reading the value.
                encodeNotNullMark()
                encodeSerializableValue(serializer, value)
            }
        } else encodeSerializableValue(serializer, value)
    }

    /**
     * Кодирует значение с помощью [serializer].
     */
    public fun <T> encodeSerializableValue(serializer: Value<in T>, value: T)

    /**
     * Начать кодирование коллекции.
     *
     * @param descriptor дескриптор сложного объекта-носителя
     * @param collectionSize количество элементов в коллекции
     */
    public fun beginCollection(descriptor: TypeDescriptor, collectionSize: Int): ElementEncoder

    /**
     * Начать кодирование структуры объекта.
     *
     * @param descriptor дескриптор сложного объекта-носителя
     */
    public fun beginStructure(descriptor: TypeDescriptor): ElementEncoder
}
