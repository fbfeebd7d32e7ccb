package app.serial

import app.engine.core.Engine
import app.schema.Call
import app.schema.descriptor.TypeDescriptor

/**
 * The read side of Encoder2. Each decode call mirrors an encode call there.
 */
public interface Decoder {
    /** Возвращает [Engine]. */
    public val serializersModule: Engine

    /**
     * Декодирует целое число.
     */
    public fun decodeInt(): Int

    /**
     * Декодирует длинное значение.
     */
    public fun decodeLong(): Long

    /**
     * Декодирует значение null.
     */
    public fun decodeNull(): Nothing?

    /**
     * Декодирует значение Boolean.
     */
    public fun decodeBoolean(): Boolean

    /**
     * Декодирует значение Byte.
     */
    public fun decodeByte(): Byte

    /**
     * Декодирует значение Short.
     */
    public fun decodeShort(): Short

    /**
     * Декодирует значение Float.
     */
    public fun decodeFloat(): Float

    /**
     * Декодирует значение Double.
     */
    public fun decodeDouble(): Double

    /**
     * Декодирует значение Char.
     */
    public fun decodeChar(): Char

    /**
     * Декодирует значение String.
     */
    public fun decodeString(): String

    /**
     * Декодирует значение enum.
     *
     * @param enumDescriptor дескриптор enum.
     */
    public fun decodeEnum(enumDescriptor: TypeDescriptor): Int

    /**
     * Возвращает [Decoder] для встроенного значения.
     */
    public fun decodeInline(descriptor: TypeDescriptor): Decoder

    /**
     * Декодирует true, если в данной позиции ввода хранится тег non-null, или false,
     * если это тег null.
     */
    public fun decodeNotNullMark(): Boolean

    /**
     * Начать декодирование структуры.
     *
     * @param descriptor дескриптор сложного объекта.
     */
    public fun beginStructure(descriptor: TypeDescriptor): ElementDecoder

    /**
     * Декодирует значение, используя эту [deserializer][Call].
     */
    public fun <T> decodeSerializableValue(deserializer: Call<T>): T
}
